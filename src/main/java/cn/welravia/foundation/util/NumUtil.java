/*
 * Formats a double with six decimals under Locale.US so the separator is always a dot, e.g. 1.5
 * gives 1.500000.
 */
package cn.welravia.foundation.util;

import java.util.Locale;

/**
 * 数字格式化
 */
public class NumUtil {

	/**
	 * 经纬度等小数保留6位
	 */
	public static String conversion(double num) {
		return String.format(Locale.US, "%.6f", num);
	}
}
