/*
 * Routes debug, error and warning logging to android.util.Log, turning a null message into the
 * text "null" through String.valueOf.
 */
package com.telnotra.util;

/**
 * android.util.Log 的包装，允许消息为null
 */
public class Log {

	/** 类的简单名称，如 "HomeActivity" **/
	public static String getTag(Class<?> clazz) {
		return clazz.getSimpleName();
	}

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg, Throwable tr) {
		android.util.Log.e(tag, String.valueOf(msg), tr);
	}

	public static void w(String tag, String msg, Throwable tr) {
		android.util.Log.w(tag, String.valueOf(msg), tr);
	}
}
