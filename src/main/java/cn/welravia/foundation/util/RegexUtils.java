/*
 * Format checks for digit strings, mobile numbers and identity card numbers; null input is always
 * rejected.
 */
package cn.welravia.foundation.util;

/**
 * 常用格式校验
 */
public class RegexUtils {

	/**
	 * 全为数字（空串亦可）
	 */
	public static boolean isNumberic(String str) {
		return str != null && str.matches("[0-9]*");
	}

	/**
	 * 11位手机号码
	 */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && mobile.matches("1[0-9]{10}");
	}

	/**
	 * 身份证号：15位数字，或18位（前17位数字，末位为按GB 11643计算的校验码）
	 */
	public static boolean checkIdentifyCard(String card) {
		// A 15-digit card passes on digits alone; null also enters this branch and returns false.
		if (card == null || card.matches("[0-9]{15}")) {
			return card != null;
		}
		if (!card.matches("[0-9]{17}[0-9Xx]")) {
			return false;
		}
		int[] weight = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (card.charAt(i) - '0') * weight[i];
		}
		// The weighted sum mod 11 indexes the check-character string; e.g. remainder 2 requires X
		// or x as the last character.
		return "10X98765432".charAt(sum % 11) == Character.toUpperCase(card.charAt(17));
	}
}
