/*
 * Downloads the file named by the "DownloadUrl" extra into the "AttachTempDir" directory on a
 * background thread, naming it after the last path segment. The open button stays disabled until
 * the thread reports success on the UI thread. It then asks the system to view the file, with a
 * MIME type guessed from the extension.
 */
package cn.welravia.sqxxh.zz.tysj.pt.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.TextView;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.foundation.util.TipUtils;
import cn.welravia.sqxxh.ServiceUrlConfig;
import cn.welravia.sqxxh.zz.R;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 附件下载：把 DownloadUrl 下载到 AttachTempDir 目录，完成后可打开
 */
public class DownloadAttachmentActivity extends BaseActivity implements View.OnClickListener {

	private TextView progressDesc;
	private Button openBtn;
	private File file;

	@Override
	public int getContentView() {
		return R.layout.attachment_download;
	}

	@Override
	public void initComponent() {
		((ExtHeaderView) findViewById(R.id.header)).setTitle("附件下载");
		final String path = getIntent().getExtras().getString("DownloadUrl");
		String dir = getIntent().getExtras().getString("AttachTempDir");
		// Example: "/upload/a/report.doc" is saved as report.doc in dir; a path without a slash
		// keeps its whole text as the name.
		file = new File(dir, path.substring(path.lastIndexOf('/') + 1));
		((TextView) findViewById(R.id.tvFileName)).setText(file.getName());
		progressDesc = (TextView) findViewById(R.id.textView_progressDesc);
		progressDesc.setText("正在下载…");
		openBtn = (Button) findViewById(R.id.download_Button01);
		openBtn.setOnClickListener(this);
		openBtn.setEnabled(false);
		// 相对地址取自社区服务地址
		final String url = path.startsWith("http") ? ServiceUrlConfig.server(path)
				: ServiceUrlConfig.SHEQ_URL + path.replaceFirst("^/", "");
		// Network and file work stay off the UI thread; views are touched again only inside
		// runOnUiThread.
		new Thread() {
			public void run() {
				boolean ok;
				try {
					// Creates the target directory first so FileOutputStream does not fail on a
					// missing folder.
					file.getParentFile().mkdirs();
					InputStream in = new URL(url).openStream();
					OutputStream out = new FileOutputStream(file);
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
					}
					out.close();
					in.close();
					ok = true;
				} catch (Exception e) {
					// Any failure, from a bad URL to a write error, only turns the status text to
					// failed and keeps the button disabled.
					ok = false;
				}
				final boolean done = ok;
				runOnUiThread(new Runnable() {
					public void run() {
						progressDesc.setText(done ? "下载完成" : "下载失败");
						openBtn.setEnabled(done);
					}
				});
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		// The extension comes from the file name, e.g. "report.pdf" gives "pdf"; an unknown
		// extension leaves the MIME type null.
		String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext));
		try {
			startActivity(intent);
		} catch (Exception e) {
			TipUtils.showToast(this, "没有可打开此文件的程序");
		}
	}
}
