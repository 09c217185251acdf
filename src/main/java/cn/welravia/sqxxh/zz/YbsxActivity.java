/*
 * Shows the completed-items screen: it sets the header title and wires moreBtn to show or hide the
 * extra moreLayout panel.
 */
package cn.welravia.sqxxh.zz;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.sqxxh.adapter.YbsxListAdapter;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

public class YbsxActivity extends BaseActivity implements View.OnClickListener {

	private ExtHeaderView header;
	private LinearLayout moreLayout;

	private Button moreBtn;
	private ListView listView;
	private YbsxListAdapter adapter;

	@Override
	public int getContentView() {
		return R.layout.ybsx;
	}

	@Override
	public void initComponent() {
		header = (ExtHeaderView) findViewById(R.id.header);
		header.setTitle("已办事项");

		moreLayout = (LinearLayout) findViewById(R.id.moreLayout);

		moreBtn = (Button) findViewById(R.id.moreBtn);
		moreBtn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.moreBtn:
			// Any state other than VISIBLE, INVISIBLE included, counts as hidden, so the click
			// makes the panel VISIBLE.
			if (moreLayout.getVisibility() == View.VISIBLE) {
				moreLayout.setVisibility(View.GONE);
			} else {
				moreLayout.setVisibility(View.VISIBLE);
			}
			break;
		}

	}

}
