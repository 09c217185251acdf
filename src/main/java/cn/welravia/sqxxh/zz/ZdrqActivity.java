/*
 * Shows a list of ZdrqResp items with a moreBtn that toggles moreLayout. Unlike ZdqyActivity, it
 * sets no page loader, server target or load parameters. The adapter gets a list built locally in
 * initComponent.
 */
package cn.welravia.sqxxh.zz;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.foundation.widget.pageView.ExtPageListView;
import cn.welravia.sqxxh.adapter.ZdrqListAdapter;
import cn.welravia.sqxxh.resp.ZdrqResp;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: ZdrqActivity
 * @Description: 重点人群
 * 
 */

public class ZdrqActivity extends BaseActivity implements View.OnClickListener {

	private ExtHeaderView header;
	private ExtPageListView listView;
	private ZdrqListAdapter adapter;
	private Button moreBtn;
	private LinearLayout moreLayout;

	@Override
	public int getContentView() {
		return R.layout.zdrq;
	}

	@Override
	public void initComponent() {
		header = (ExtHeaderView) this.findViewById(R.id.header);
		header.setTitle("重点人群");
		moreBtn = (Button) this.findViewById(R.id.moreBtn);
		moreBtn.setOnClickListener(this);

		// 测试数据
		List<ZdrqResp> dataList = new ArrayList<ZdrqResp>();
		// Builds ten default-constructed ZdrqResp objects with no fields set, so each row shows
		// whatever the adapter renders for empty values.
		for (int i = 0; i < 10; i++) {
			ZdrqResp entity = new ZdrqResp();
			dataList.add(entity);
		}
		listView = (ExtPageListView) this.findViewById(R.id.listView);
		adapter = new ZdrqListAdapter(this, dataList);
		moreLayout = (LinearLayout) this.findViewById(R.id.moreLayout);
		// Only setAdapter is called, with no setPageBo or loadData, so the list shows just these
		// ten rows.
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.moreBtn:
			// Visible becomes gone, and any other state (gone or invisible) becomes visible.
			if (moreLayout.getVisibility() == View.VISIBLE) {
				moreLayout.setVisibility(View.GONE);
			} else {
				moreLayout.setVisibility(View.VISIBLE);
			}
			break;

		}
	}
}
