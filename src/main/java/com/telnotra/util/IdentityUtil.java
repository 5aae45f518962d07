/*
 * Checks a 15- or 18-digit ID number in a fixed order: length, digits, birth date, area code, and
 * for 18 digits the check character. It stops at the first failure and returns that message.
 */
package com.telnotra.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 身份证号码校验(15位或18位)
 */
public class IdentityUtil {

	private static final String AREAS = ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,50,51,52,53,54,61,62,63,64,65,71,81,82,91,";
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CODES = "10X98765432";

	/**
	 * 校验身份证号码：长度、数字、出生日期、地区编码，18位的还校验最后一位校验码。
	 * @return 有效时返回""，否则返回错误信息
	 */
	public static String IDCardValidate(String idStr) throws ParseException {
		String id = idStr.trim();
		if (id.length() != 15 && id.length() != 18) {
			return "身份证号码长度应该为15位或18位。";
		}
		// 15位号码补上年份的"19"，得到前17位
		String ai = id.length() == 18 ? id.substring(0, 17) : id.substring(0, 6) + "19" + id.substring(6);
		if (!ai.matches("\\d{17}")) {
			return "身份证15位号码都应为数字；18位号码除最后一位外，都应为数字。";
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		// Non-lenient parsing rejects dates such as a 30 February instead of rolling them into
		// March.
		sdf.setLenient(false);
		Date birth;
		try {
			// Characters 6 to 13 of the 17-digit form hold the birth date as yyyyMMdd.
			birth = sdf.parse(ai.substring(6, 14));
		} catch (ParseException e) {
			return "身份证生日无效。";
		}
		Calendar min = Calendar.getInstance();
		// A birth date in the future or more than 150 years back is refused.
		min.add(Calendar.YEAR, -150);
		if (birth.after(new Date()) || birth.before(min.getTime())) {
			return "身份证生日不在有效范围。";
		}
		// Commas on both sides make the two-digit prefix match a whole entry, never the tail of
		// one code and the head of the next.
		if (!AREAS.contains("," + ai.substring(0, 2) + ",")) {
			return "身份证地区编码错误。";
		}
		// A 15-digit number carries no check character, so it passes here.
		if (id.length() == 15) {
			return "";
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (ai.charAt(i) - '0') * WEIGHTS[i];
		}
		// Weighted digit sum mod 11 indexes CHECK_CODES: a remainder of 2 expects 'X', and a
		// lowercase 'x' is accepted through toUpperCase.
		if (CHECK_CODES.charAt(sum % 11) != Character.toUpperCase(id.charAt(17))) {
			return "身份证无效，不是合法的身份证号码。";
		}
		return "";
	}
}
