package cn.welravia.sqxxh.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.welravia.sqxxh.resp.AqyhResp;
import cn.welravia.sqxxh.zz.AqyhDetailActivity;
import cn.welravia.sqxxh.zz.R;

import java.util.List;

/**
 * 安全隐患列表：点击进入详情
 */
public class AqyhListAdapter extends BaseAdapter {

	private Activity mActivity;
	private List<AqyhResp.AqyhEntity> data;

	public AqyhListAdapter(Activity activity, List<AqyhResp.AqyhEntity> data) {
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
			convertView = mActivity.getLayoutInflater().inflate(R.layout.adapter_aqyh, parent, false);
		}
		final AqyhResp.AqyhEntity entity = data.get(position);
		((TextView) convertView.findViewById(R.id.enterpriseName)).setText(entity.getEnterpriseName());
		((TextView) convertView.findViewById(R.id.projectLabel)).setText("[" + entity.getProjectLabel() + "]");
		((TextView) convertView.findViewById(R.id.createDateStr)).setText(entity.getRegDayStr());
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, AqyhDetailActivity.class);
				intent.putExtra("entity", entity);
				mActivity.startActivity(intent);
			}
		});
		return convertView;
	}
}
