/*
 * Static helpers for user prompts: one shared progress dialog, format-string toasts, AlertDialog
 * variants with confirm, cancel, retry-or-quit and item-list buttons, and a popup that shows one
 * image. The only shared state is the progress dialog field, which showProgressDialog replaces and
 * hideProgressDialog clears, so only one waiting dialog is tracked at a time. Button and item
 * presses reach AlertDialogListener with the button or item index as which.
 */
package cn.welravia.foundation.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.welravia.widget.R;

/**
 * 提示控制封装
 * 
 */
public class TipUtils {

	/**
	 * The one tracked waiting dialog, or null once hidden.
	 */
	private static ProgressDialog progressDialog = null;

	/**
	 * 显示等待对话框
	 * @param mcontext
	 * @param strMsg
	 */
	public static void showProgressDialog(Context mcontext, String strMsg) {
		// Dismisses any earlier dialog first, so calling show twice leaves one dialog rather than
		// one that hideProgressDialog can no longer reach.
		hideProgressDialog();
		// Cancelable, so back closes the dialog, but the field stays set until hideProgressDialog
		// or the next show runs.
		progressDialog = ProgressDialog.show(mcontext, "", strMsg, false, true);
	}

	public static void hideProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * 提示信息
	 * 
	 * @param format
	 * @param args
	 */
	public static void showToast(Context mcontext, String format,
			Object... args) {
		// A null context is silently skipped. The message goes through String.format, so a literal
		// percent sign in it must be written as %%.
		if (mcontext != null) {
			String strMsg = String.format(format, args);
			Toast.makeText(mcontext, strMsg, Toast.LENGTH_SHORT).show();
		}

	}

	public static interface AlertDialogListener {
		public void onClick(DialogInterface dialog, int which);
	}

	public static void showAlertDialog(Context context, String format,
			Object... args) {

		String strMsg = String.format(format, args);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(strMsg);
		builder.setTitle(R.string.app_name);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	public static void showAlertDialog(final Context context, String title,
			String strMsg, final AlertDialogListener listener, final boolean hasCancelButton) {

		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(strMsg);
		builder.setTitle(title);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Pressing the button also closes the dialog, as AlertDialog buttons do, so
				// listener only adds work on top and may be null.
				if (listener != null) {
					listener.onClick(dialog, which);
				}
			}
		});
		// When hasCancelButton is true there is a plain Cancel button. Otherwise there is none, and
		// back or cancel brings the dialog straight back.
		if (hasCancelButton) {
			builder.setNegativeButton("取消", null);
		} else {
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// builder still carries this cancel listener, so the re-shown dialog behaves
					// the same way and every further back press repeats this step.
					builder.show();
					TipUtils.showToast(context, "该版本必须进行升级！");
				}
			});
		}
		builder.create().show();
	}

	public static void showAlertDialogForVersionCkeck(
			final Activity context, String title, String strMsg,
			final AlertDialogListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(strMsg);
		builder.setTitle(title);
		builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null)
					listener.onClick(dialog, which);
			}
		});
		builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				context.finish();
			}
		});

		AlertDialog dialog = builder.create();
		// Back cannot cancel the dialog; the key listener below handles it instead by closing the
		// dialog and finishing the Activity, like the quit button.
		dialog.setCancelable(false);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
					context.finish();
				}
				return false;
			}
		});
		dialog.show();
	}

	public static void showAlertDialog(final Context context, String title,
			String[] args, final AlertDialogListener listener) {
		new AlertDialog.Builder(context).setTitle(title)
				.setItems(args, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// which is the index into args of the chosen item; listener is required
						// here, as it is called without a check.
						listener.onClick(dialog, which);
					}
				}).show();
	}

	/**
	 * 显示图片
	 * @param context
	 * @param url
	 */
	public static void showImg(Context context, String url) {
		AlertDialog myDialog = new AlertDialog.Builder(context).create();
		// The window content is replaced after show(), once the dialog has installed its own
		// layout, so the inflated image view is what appears.
		myDialog.show();
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View convertView = inflater.inflate(
				cn.welravia.sqxxh.zz.R.layout.image, null, false);
		ImageView img = (ImageView) convertView.findViewById(cn.welravia.sqxxh.zz.R.id.img);
		if (url != null) {
			// getBitmap is handed the view; when it returns null the placeholder drawable is shown
			// instead, the same as for a null url.
			if (ImageLoader.getInstance().getBitmap(context, img, url) == null) {
				img.setImageResource(cn.welravia.sqxxh.zz.R.drawable.pic_load);
			}
		} else {
			img.setImageResource(cn.welravia.sqxxh.zz.R.drawable.pic_load);
		}
		myDialog.setCanceledOnTouchOutside(true);
		myDialog.setCancelable(true);
		myDialog.getWindow().setContentView(convertView);
	}

}
