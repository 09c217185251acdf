package cn.welravia.sqxxh.adapter.cb;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.welravia.sqxxh.resp.cb.CbListResp;
import cn.welravia.sqxxh.zz.R;
import cn.welravia.sqxxh.zz.cb.CbUpdateActivity;

import java.util.List;

/**
 * 船舶列表：点击进入修改
 */
public class CbListAdapter extends BaseAdapter {

	private Activity mActivity;
	private List<CbListResp.CbList> data;

	public CbListAdapter(Activity activity, List<CbListResp.CbList> data) {
		this.mActivity = activity;
		this.data = data;
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mActivity.getLayoutInflater().inflate(R.layout.adapter_cblist, parent, false);
		}
		final CbListResp.CbList ship = data.get(position);
		((TextView) convertView.findViewById(R.id.cbName)).setText(ship.getShipName());
		((TextView) convertView.findViewById(R.id.createTime)).setText(ship.getCreateDate());
		((TextView) convertView.findViewById(R.id.desc)).setText(ship.getSuspiciousCondition());
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, CbUpdateActivity.class);
				intent.putExtra("shipId", ship.getId());
				mActivity.startActivity(intent);
			}
		});
		return convertView;
	}
}
