/*
 * Shows the attachments of a document. The Document passed as extra "entity" is fetched again in
 * full through BaseGwlzBo.getDetailDocument, and the callback fills the list from the fresh
 * detail's attachments, not from the passed copy.
 */
package cn.welravia.sqxxh.zz;

import android.widget.ListView;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.sqxxh.adapter.AttachmentListAdapter;
import cn.welravia.sqxxh.bo.BaseGwlzBo;
import cn.welravia.sqxxh.resp.Document;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

/**
 * 公文（extra entity）的附件：重新取详情后列出，每行可查看或下载
 */
public class AttachmentListActivity extends BaseActivity {

	@Override
	public int getContentView() {
		return R.layout.attachment_list;
	}

	@Override
	public void initComponent() {
		((ExtHeaderView) findViewById(R.id.header)).setTitle("附件");
		final ListView listView = (ListView) findViewById(R.id.attach_list);
		// A ListView shows its empty view while the adapter is unset or empty, so the no-data
		// image appears until attachments arrive.
		listView.setEmptyView(findViewById(R.id.nodataImg));
		Document doc = (Document) getIntent().getSerializableExtra("entity");
		// The adapter is set only inside the callback. listView is final so the lambda can capture
		// it.
		new BaseGwlzBo(this).getDetailDocument(doc,
				detail -> listView.setAdapter(new AttachmentListAdapter(this, detail.getAttachments())));
	}
}
