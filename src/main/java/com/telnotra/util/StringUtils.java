/*
 * Holds stateless string helpers for server replies and form input. The validators trim first and
 * return false for null.
 */
package com.telnotra.util;

import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {

	/**
	 * Accepts an optional 86 or +86, then 11 digits starting with 1 and a second digit 3–9:
	 * "+8613800000000" passes, "12345" fails.
	 */
	private static final Pattern MOBILE = Pattern.compile("^(\\+?86)?1[3-9]\\d{9}$");
	/**
	 * The domain needs at least one dot, so "wei@" fails.
	 */
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	/**
	 * Five to eleven digits with no leading zero.
	 */
	private static final Pattern QQ = Pattern.compile("^[1-9]\\d{4,10}$");
	private static final Pattern ZIP = Pattern.compile("^\\d{6}$");

	/** 非null且去掉首尾空白后不为空 **/
	public static boolean isNotBlankAndEmpty(String str) {
		return str != null && str.trim().length() > 0;
	}

	/**
	 * 整理服务器返回的JSON文本：去掉首尾空白和BOM，截取第一个"{"到最后一个"}"。
	 * null返回null；没有"{...}"时原样(去空白后)返回，交给解析方报错。
	 */
	public static String formatJsonString(String json) {
		if (json == null) {
			return null;
		}
		String s = json.trim();
		if (s.startsWith("\uFEFF")) {
			s = s.substring(1).trim();
		}
		int start = s.indexOf('{'), end = s.lastIndexOf('}');
		return start >= 0 && end > start ? s.substring(start, end + 1) : s;
	}

	/** 积分换算为金币/银币/铜币：金币=scale*100积分，银币=scale*10，铜币=scale **/
	public static String integralToCoin(int integral, float scale) {
		// With scale 1 and integral 1234: gold 1234/100 = 12, silver (1234%100)/10 = 3, copper
		// 1234%10 = 4.
		return "金币" + ((int) (integral / (scale * 100))) + "个  " + "银币"
				+ ((int) ((integral % (scale * 100)) / (scale * 10))) + "个  "
				+ "铜币" + ((int) (integral % (scale * 10) / scale)) + "个";
	}

	public static boolean isEmail(String str) {
		return str != null && EMAIL.matcher(str.trim()).matches();
	}

	/** 手机号，可带86或+86前缀 **/
	public static boolean isMobilephone(String str) {
		return str != null && MOBILE.matcher(str.trim()).matches();
	}

	public static boolean isQQNumber(String str) {
		return str != null && QQ.matcher(str.trim()).matches();
	}

	public static boolean isZipCode(String str) {
		return str != null && ZIP.matcher(str.trim()).matches();
	}

	/** 小时或分钟补足两位，如 9 -> "09" **/
	public static String strToHourAndMin(int value) {
		return value < 10 ? "0" + value : String.valueOf(value);
	}

	/** 还原服务器转义过的HTML(&lt; &gt; &quot; 等)，null返回"" **/
	public static String unEncode(String str) {
		if (str == null) {
			return "";
		}
		// "&amp;" is replaced last so "&amp;lt;" becomes "&lt;" and not "<".
		return str.replace("&lt;", "<").replace("&gt;", ">")
				.replace("&quot;", "\"").replace("&#39;", "'")
				.replace("&#039;", "'").replace("&apos;", "'")
				.replace("&nbsp;", " ").replace("&amp;", "&");
	}
}
