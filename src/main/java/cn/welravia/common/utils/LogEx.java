/*
 * Writes exceptions at error level, tagged with the source object's class name, and info messages
 * under a given tag.
 */
package cn.welravia.common.utils;

import android.util.Log;

/**
 * 异常日志
 */
public class LogEx {

	public static void MsgException(Object source, Exception e) {
		// String.valueOf turns a null exception message into the text null.
		Log.e(source.getClass().getSimpleName(), String.valueOf(e.getMessage()), e);
	}

	public static void Msg(String tag, String msg) {
		Log.i(tag, msg);
	}
}
