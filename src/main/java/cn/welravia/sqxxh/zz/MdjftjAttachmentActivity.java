/*
 * Lists the attachments passed in the "entity" extra and shows a no-data image when the adapter
 * reports no rows.
 */
package cn.welravia.sqxxh.zz;

import android.view.View;
import android.widget.ListView;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.sqxxh.adapter.AttachmentListAdapter;
import cn.welravia.sqxxh.resp.Document;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

import java.util.List;

/**
 * 附件列表（extra "entity"）：每行可查看或下载
 */
public class MdjftjAttachmentActivity extends BaseActivity {

	@Override
	public int getContentView() {
		return R.layout.attachment_list;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void initComponent() {
		((ExtHeaderView) findViewById(R.id.header)).setTitle("附件");
		// The cast is unchecked, so the sender must put exactly a serializable list of
		// Document.Attachment under "entity".
		List<Document.Attachment> attachments = (List<Document.Attachment>) getIntent()
				.getSerializableExtra("entity");
		AttachmentListAdapter adapter = new AttachmentListAdapter(this, attachments);
		// Emptiness is judged from the adapter's count, so it follows whatever the adapter makes
		// of the passed list.
		findViewById(R.id.nodataImg).setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
		((ListView) findViewById(R.id.attach_list)).setAdapter(adapter);
	}
}
