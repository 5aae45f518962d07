/*
 * Reads and writes single values in the app's private preferences file; every instance opens that
 * same file, so any screen sees what others stored.
 */
package com.telnotra.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 读写配置文件 GlobalConstant.PREFSNAME 中的登录状态等信息
 */
public class SharedPreUtil {

	private SharedPreferences sp;

	public SharedPreUtil(Context context) {
		sp = context.getSharedPreferences(GlobalConstant.PREFSNAME, Context.MODE_PRIVATE);
	}

	public void addString(String key, String value) {
		// commit writes synchronously, so a read made right after, even through another instance,
		// sees the value.
		sp.edit().putString(key, value).commit();
	}

	public String readString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public void addInteger(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}

	public int readInteger(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	public void remove(String key) {
		sp.edit().remove(key).commit();
	}
}
