/*
 * Downloads an external app's package to a given file, showing progress in a ProgressBar, then
 * opens the system installer for it. The single shared instance keeps appsBuffer, keyed by the
 * file name without .apk, which holds each app while its download runs. An entry is added before
 * the download starts and removed on the main thread when it ends, whether it succeeded or failed.
 * The class also reports whether the running app is a non-debuggable build.
 */
package cn.welravia.foundation.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import cn.welravia.sqxxh.resp.LifeApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * 外部应用的下载与安装
 */
public class AppUtil {

	private static AppUtil instance = new AppUtil();

	/** 正在下载的应用，键为安装包名 */
	public Map<String, LifeApp> appsBuffer = new HashMap<String, LifeApp>();

	public static AppUtil getInstance() {
		return instance;
	}

	/**
	 * 是否为正式发布版本（非调试包）
	 */
	public boolean isReleaseApp(Activity activity) {
		// FLAG_DEBUGGABLE is set for debuggable builds, so a zero bit means a release build.
		return (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
	}

	/**
	 * 打开安装界面
	 */
	public void installApp(Activity activity, File apk, String apkName) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk),
				"application/vnd.android.package-archive");
		// NEW_TASK lets the installer start in a task of its own.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	/**
	 * 下载外部应用，完成后安装
	 */
	public void getExternalApp(final Activity activity,
			final ProgressBar progressBar, final LifeApp app, final File apk) {
		// For example app.apk gives the key app; replace removes every .apk occurrence, not only
		// the suffix.
		final String apkName = apk.getName().replace(".apk", "");
		appsBuffer.put(apkName, app);
		progressBar.setVisibility(View.VISIBLE);
		new AsyncTask<Void, Integer, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					URLConnection conn = new URL(app.getAppdown()).openConnection();
					// getContentLength is -1 when the server sends no length, and then no progress
					// is published.
					int total = conn.getContentLength();
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(apk);
					byte[] buffer = new byte[8192];
					int read, done = 0;
					while ((read = in.read(buffer)) != -1) {
						out.write(buffer, 0, read);
						done += read;
						if (total > 0) {
							// Percentage done, e.g. 4096 of 8192 bytes gives 50.
							publishProgress(done * 100 / total);
						}
					}
					out.close();
					in.close();
					return true;
				} catch (Exception e) {
					LogUtil.e("下载失败", e);
					// A failed download deletes the partial file, so onPostExecute never installs
					// it.
					apk.delete();
					return false;
				}
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				progressBar.setProgress(values[0]);
			}

			@Override
			protected void onPostExecute(Boolean ok) {
				// This runs on the main thread for both outcomes, so the buffer entry and the
				// progress bar are always cleared.
				appsBuffer.remove(apkName);
				progressBar.setVisibility(View.GONE);
				if (ok) {
					installApp(activity, apk, apkName);
				} else {
					TipUtils.showToast(activity, "下载失败");
				}
			}
		}.execute();
	}
}
