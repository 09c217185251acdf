/*
 * Lists the visit records passed as "entity", each row showing date and recorder on one line and
 * the content below.
 */
package cn.welravia.sqxxh.zz;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.sqxxh.resp.ZdrqResp;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

import java.util.ArrayList;
import java.util.List;

/**
 * 走访记录：extra "entity" 为详情带回的走访记录列表
 */
public class VisitorHistoryActivity extends BaseActivity {

	@Override
	public int getContentView() {
		return R.layout.history_visitor;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void initComponent() {
		((ExtHeaderView) findViewById(R.id.header)).setTitle("走访记录");
		// Unchecked cast; a null extra is swapped for an empty list in the adapter call, giving no
		// rows instead of a crash.
		List<ZdrqResp.Visitor> visitors = (List<ZdrqResp.Visitor>) getIntent()
				.getSerializableExtra("entity");
		((ListView) findViewById(R.id.listView)).setAdapter(new ArrayAdapter<ZdrqResp.Visitor>(
				this, 0, visitors == null ? new ArrayList<ZdrqResp.Visitor>() : visitors) {
			// Resource id 0 is passed to ArrayAdapter because this override inflates
			// adapter_visitor itself and never uses the default text view.
			@Override
			public View getView(int position, View view, ViewGroup parent) {
				// A recycled row is reused, and a new one is inflated only when the list offers
				// none.
				if (view == null) {
					view = getLayoutInflater().inflate(R.layout.adapter_visitor, parent, false);
				}
				ZdrqResp.Visitor visitor = getItem(position);
				((TextView) view.findViewById(R.id.visitDate)).setText(visitor.getVisitDate() + "  "
						+ visitor.getRecordMan());
				((TextView) view.findViewById(R.id.content)).setText(visitor.getContent());
				return view;
			}
		});
	}
}
