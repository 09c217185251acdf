package cn.welravia.foundation.util;

/**
 * 常用格式校验
 */
public class RegexUtils {

	/** 手机号码：1开头的11位数字 */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && mobile.matches("1[3-9]\\d{9}");
	}
}
