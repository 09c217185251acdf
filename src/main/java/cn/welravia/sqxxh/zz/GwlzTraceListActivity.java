/*
 * Base class for the document trace lists. Subclasses supply a title and choose which Trace list
 * of a Document to show. The Document passed as extra "entity" is fetched again through
 * BaseGwlzBo.getDetailDocument. The callback then builds an adapter over getTraces of the fresh
 * detail, so the rows come from the fetched detail, not from the copy in the intent.
 */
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

import java.util.List;

/**
 * 公文（extra entity）的回复、办理历史或流转日志：重新取详情后列出
 */
public abstract class GwlzTraceListActivity extends BaseActivity {

	protected abstract String getTitleText();

	/**
	 * Called on the fetched detail, not on the intent's Document. It must not return null, because
	 * ArrayAdapter calls size() on the list.
	 */
	protected abstract List<Document.Trace> getTraces(Document doc);

	@Override
	public int getContentView() {
		return R.layout.reply_list;
	}

	@Override
	public void initComponent() {
		((ExtHeaderView) findViewById(R.id.header)).setTitle(getTitleText());
		final ListView listView = (ListView) findViewById(R.id.listView);
		// The tip stays visible until the callback sets an adapter that has at least one trace.
		listView.setEmptyView(findViewById(R.id.noContentTip));
		Document doc = (Document) getIntent().getSerializableExtra("entity");
		new BaseGwlzBo(this).getDetailDocument(doc, detail -> listView.setAdapter(
				new ArrayAdapter<Document.Trace>(this, R.layout.adapter_reply, getTraces(detail)) {
					@Override
					public View getView(int position, View view, ViewGroup parent) {
						if (view == null) {
							// Rows are inflated here instead of by ArrayAdapter's default, which
							// would bind only one TextView with toString.
							view = getLayoutInflater().inflate(R.layout.adapter_reply, parent, false);
						}
						// Each row shows one trace's staff name, its content and its creation date
						// string.
						Document.Trace trace = getItem(position);
						((TextView) view.findViewById(R.id.replyMan)).setText(trace.getStaffName());
						((TextView) view.findViewById(R.id.replyContent)).setText(trace.getContent());
						((TextView) view.findViewById(R.id.replyTime)).setText(trace.getCreateDateStr());
						return view;
					}
				}));
	}
}
