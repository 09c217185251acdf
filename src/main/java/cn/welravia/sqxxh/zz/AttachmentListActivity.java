package cn.welravia.sqxxh.zz;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.sqxxh.bo.BaseGwlzBo;
import cn.welravia.sqxxh.resp.Document;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

/**
 * 公文（extra entity）的附件：重新取详情后列出
 */
public class AttachmentListActivity extends BaseActivity {

	@Override
	public int getContentView() {
		return R.layout.reply_list;
	}

	@Override
	public void initComponent() {
		((ExtHeaderView) findViewById(R.id.header)).setTitle("附件");
		final ListView listView = (ListView) findViewById(R.id.listView);
		listView.setEmptyView(findViewById(R.id.noContentTip));
		Document doc = (Document) getIntent().getSerializableExtra("entity");
		new BaseGwlzBo(this).getDetailDocument(doc, detail -> listView.setAdapter(
				new ArrayAdapter<Document.Attachment>(this, R.layout.adapter_reply, detail.getAttachments()) {
					@Override
					public View getView(int position, View view, ViewGroup parent) {
						if (view == null) {
							view = getLayoutInflater().inflate(R.layout.adapter_reply, parent, false);
						}
						Document.Attachment attachment = getItem(position);
						((TextView) view.findViewById(R.id.replyMan)).setText("上传人：" + attachment.getStaffName());
						((TextView) view.findViewById(R.id.replyContent)).setText(attachment.getFileName());
						((TextView) view.findViewById(R.id.replyTime)).setText(attachment.getCreateDateStr());
						return view;
					}
				}));
	}
}
