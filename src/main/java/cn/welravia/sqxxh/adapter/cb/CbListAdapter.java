/*
 * Fills each ship row with the ship's name, creation date and suspicious-condition text, and opens
 * CbUpdateActivity for that ship when the row is clicked.
 */
package cn.welravia.sqxxh.adapter.cb;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.welravia.sqxxh.adapter.RowListAdapter;
import cn.welravia.sqxxh.resp.cb.CbListResp;
import cn.welravia.sqxxh.zz.R;
import cn.welravia.sqxxh.zz.cb.CbUpdateActivity;

import java.util.List;

/**
 * 船舶列表：点击进入修改
 */
public class CbListAdapter extends RowListAdapter<CbListResp.CbList> {

	public CbListAdapter(Activity activity, List<CbListResp.CbList> data) {
		super(activity, data, R.layout.adapter_cblist);
	}

	protected void bind(View view, CbListResp.CbList ship, int position) {
		((TextView) view.findViewById(R.id.cbName)).setText(ship.getShipName());
		((TextView) view.findViewById(R.id.createTime)).setText(ship.getCreateDate());
		((TextView) view.findViewById(R.id.desc)).setText(ship.getSuspiciousCondition());
	}

	protected void click(View view, CbListResp.CbList ship) {
		Intent intent = new Intent(mActivity, CbUpdateActivity.class);
		// The edit screen learns which ship to load only from this extra, so the key must match
		// the one the receiving screen reads.
		intent.putExtra("shipId", ship.getId());
		mActivity.startActivity(intent);
	}
}
