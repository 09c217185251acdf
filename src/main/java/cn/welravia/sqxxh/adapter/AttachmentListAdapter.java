/*
 * Fills one list row per document attachment with the uploader, file name and upload time, and
 * sets up the row's button to open DownloadAttachmentActivity. The activity receives the
 * attachment's file path as the download URL and a fixed temp directory under external storage.
 * The adapter reads its attachment list by position and reuses rows through convertView.
 */
package cn.welravia.sqxxh.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.welravia.sqxxh.resp.Document;
import cn.welravia.sqxxh.zz.R;
import cn.welravia.sqxxh.zz.tysj.pt.activity.DownloadAttachmentActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文档材料清单列表适配器
 */
public class AttachmentListAdapter extends BaseAdapter {
	private File SDpath = Environment.getExternalStorageDirectory();

	/**
	 * Built from SDpath when the adapter is constructed. This works because SDpath is declared
	 * above it, and field initializers run in declaration order. The value is passed to the
	 * download screen as AttachTempDir.
	 */
	public final String attachTempDir = SDpath.getPath() + "/shequ/tmp/";
	private List<Document.Attachment> attachments;
	private LayoutInflater mInflater;
	private Context context;

	public AttachmentListAdapter(Context context,
			List<Document.Attachment> attachments) {
		this.context = context;
		// A null list is replaced by an empty one, so getCount returns 0. A non-null list is kept
		// as the same object, not copied.
		this.attachments = new ArrayList<Document.Attachment>();
		if (null != attachments) {
			this.attachments = attachments;
		}
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return attachments.size();
	}

	public Object getItem(int i) {
		return attachments.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final Document.Attachment attachment = attachments.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_attachment,
					parent, false);
		}
		TextView uploadman = (TextView) convertView
				.findViewById(R.id.uploadman);
		uploadman.setText("上传人：" + attachment.getStaffName());
		Button downloadBtn = (Button) convertView
				.findViewById(R.id.downloadBtn);
		// This is a substring test on the whole path, so any path containing jpg or png switches
		// the button label to 查看. Other paths keep the label from the layout.
		if (attachment.getFilePath().contains("jpg")
				|| attachment.getFilePath().contains("png")) {
			downloadBtn.setText("查看");
		}
		downloadBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, DownloadAttachmentActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("AttachTempDir", attachTempDir);
				bundle.putString("DownloadUrl", attachment.getFilePath());
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		TextView fileName = (TextView) convertView.findViewById(R.id.fileName);
		fileName.setText(attachment.getFileName());
		TextView uploadTime = (TextView) convertView
				.findViewById(R.id.uploadTime);
		uploadTime.setText(attachment.getCreateDateStr());// 材料上传时间
		return convertView;
	}

}
