package cn.welravia.sqxxh.zz.tysj.pt.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.welravia.sqxxh.zz.R;
import cn.welravia.sqxxh.zz.tysj.pt.activity.PtTysjDetailActivity;
import cn.welravia.sqxxh.zz.tysj.pt.resp.TysjResp;

import java.util.List;

/**
 * 通用事件列表：点击查看详情
 */
public class TysjListAdapter extends BaseAdapter {

	private Activity mActivity;
	private List<TysjResp.TysjItem> data;

	public TysjListAdapter(Activity activity, List<TysjResp.TysjItem> data) {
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
			convertView = mActivity.getLayoutInflater().inflate(R.layout.tysj_list_item, parent, false);
		}
		final TysjResp.TysjItem item = data.get(position);
		((TextView) convertView.findViewById(R.id.eventName)).setText(item.getEventName());
		((TextView) convertView.findViewById(R.id.happenTime)).setText(item.getHappenTime());
		((TextView) convertView.findViewById(R.id.status)).setText(item.getProgressName());
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, PtTysjDetailActivity.class);
				intent.putExtra("item", item);
				mActivity.startActivity(intent);
			}
		});
		return convertView;
	}
}
