/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns 32 uppercase hex digits.
 */
package cn.welravia.foundation.util;

import java.security.MessageDigest;

/**
 * MD5摘要，返回大写十六进制字符串
 */
public class MD5 {

	public String getMD5ofStr(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff makes negative bytes print as two digits, e.g. byte -1 gives
				// FF rather than a sign-extended value.
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
