/*
 * Shows one-button message dialogs and a single waiting dialog. showWaitingMsg always dismisses
 * the previous waiting dialog before storing the new one, and dismissAlert clears it.
 */
package cn.welravia.common.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 提示框与等待框
 */
public class Alert {

	/**
	 * Static, so only one waiting dialog exists at a time across all screens.
	 */
	private static Dialog waiting;

	public static void showMessage(Context context, String msg) {
		showMessage(context, msg, null);
	}

	public static void showMessage(Context context, String msg, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(context).setTitle("提示").setMessage(msg)
				.setPositiveButton("确定", listener).show();
	}

	public static Dialog showWaitingMsg(Context context, String msg, DialogInterface.OnCancelListener listener) {
		dismissAlert(context);
		// Indeterminate and cancelable; a user cancel calls listener but leaves waiting set until
		// the next dismissAlert.
		waiting = ProgressDialog.show(context, "", msg, true, true, listener);
		return waiting;
	}

	public static void dismissAlert(Context context) {
		if (waiting != null && waiting.isShowing()) {
			waiting.dismiss();
		}
		waiting = null;
	}
}
