/*
 * Treats null, empty and whitespace-only strings alike as empty.
 */
package cn.welravia.foundation.util;

/**
 * 字符串工具
 */
public class StringUtils {

	public static boolean isEmptyOrNull(String str) {
		return str == null || "".equals(str.trim());
	}
}
