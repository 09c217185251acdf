/*
 * Lists the steps of a workflow instance from a list passed in the intent, and never fetches
 * anything itself. AqyhLcgzListActivity reuses it unchanged.
 */
package cn.welravia.sqxxh.zz;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.sqxxh.resp.MdjftjAddResp.InsFlowList;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

import java.util.ArrayList;
import java.util.List;

/**
 * 流程跟踪：列出事件流转的各环节（extra "entity"，或更多菜单传来的 "insFlowList"）
 */
public class LcgzListActivity extends BaseActivity {

	@Override
	public int getContentView() {
		return R.layout.lcgz;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void initComponent() {
		((ExtHeaderView) findViewById(R.id.header)).setTitle("流程跟踪");
		// "entity" is tried first, then "insFlowList". If both are present, only the "entity" list
		// is shown.
		List<InsFlowList> flows = (List<InsFlowList>) getIntent().getSerializableExtra("entity");
		if (flows == null) {
			flows = (List<InsFlowList>) getIntent().getSerializableExtra("insFlowList");
		}
		// Falls back to an empty list, so the adapter never gets null and the no-data image is
		// shown.
		if (flows == null) {
			flows = new ArrayList<InsFlowList>();
		}
		// Visibility is set once here because the list never changes after this point.
		findViewById(R.id.nodataImg).setVisibility(flows.isEmpty() ? View.VISIBLE : View.GONE);
		((ListView) findViewById(R.id.listView)).setAdapter(new ArrayAdapter<InsFlowList>(this,
				R.layout.adapter_lcgz, flows) {
			@Override
			public View getView(int position, View view, ViewGroup parent) {
				if (view == null) {
					view = getLayoutInflater().inflate(R.layout.adapter_lcgz, parent, false);
				}
				// Labels are prefixed in code. A null operator or opinion appears as the text
				// "null" after its prefix, because string concatenation prints null that way.
				InsFlowList flow = getItem(position);
				((TextView) view.findViewById(R.id.nodeName)).setText(flow.getNodeName());
				((TextView) view.findViewById(R.id.operaName)).setText("办理人：" + flow.getOperaName());
				((TextView) view.findViewById(R.id.dealWithTime)).setText(flow.getDealWithTime());
				((TextView) view.findViewById(R.id.nextDealOpinion)).setText("意见：" + flow.getNextDealOpinion());
				return view;
			}
		});
	}
}
