/*
 * Logs info and error messages under one fixed tag, turning a null message into the text null; the
 * two-argument error also logs the throwable's stack trace.
 */
package cn.welravia.foundation.util;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtil {

	private static final String TAG = "sqxxh";

	public static void i(Object msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void e(String msg, Throwable e) {
		Log.e(TAG, String.valueOf(msg), e);
	}
}
