package cn.welravia.sqxxh.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.welravia.sqxxh.resp.XfhzResp;
import cn.welravia.sqxxh.zz.R;
import cn.welravia.sqxxh.zz.XfhzDetailActivity;

import java.util.List;

/**
 * 消防火灾列表：点击查看详情
 */
public class XfhzListAdapter extends BaseAdapter {

	private Activity mActivity;
	private List<XfhzResp.XfhzEntity> data;

	public XfhzListAdapter(Activity activity, List<XfhzResp.XfhzEntity> data) {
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
			convertView = mActivity.getLayoutInflater().inflate(R.layout.adapter_xfhz, parent, false);
		}
		final XfhzResp.XfhzEntity entity = data.get(position);
		((TextView) convertView.findViewById(R.id.address)).setText(entity.getAddress());
		((TextView) convertView.findViewById(R.id.happenTime)).setText(entity.getHappenTime());
		((TextView) convertView.findViewById(R.id.cause)).setText(entity.getCause());
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, XfhzDetailActivity.class);
				intent.putExtra("entity", entity);
				mActivity.startActivity(intent);
			}
		});
		return convertView;
	}
}
