package cn.welravia.sqxxh.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.welravia.sqxxh.resp.MdjftjResp.MdjftjDisputeItem;
import cn.welravia.sqxxh.zz.MdjftjDetailActivity;
import cn.welravia.sqxxh.zz.R;

import java.util.List;

/**
 * 矛盾纠纷调解列表：点击打开详情（extra "item"）
 */
public class MdjftjListAdapter extends BaseAdapter {

	private Activity mActivity;
	private List<MdjftjDisputeItem> data;
	private Class<?> detail;

	public MdjftjListAdapter(Activity activity, List<MdjftjDisputeItem> data) {
		this(activity, data, MdjftjDetailActivity.class);
	}

	protected MdjftjListAdapter(Activity activity, List<MdjftjDisputeItem> data, Class<?> detail) {
		this.mActivity = activity;
		this.data = data;
		this.detail = detail;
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
			convertView = mActivity.getLayoutInflater().inflate(R.layout.adapter_mdjf, parent, false);
		}
		final MdjftjDisputeItem item = data.get(position);
		((TextView) convertView.findViewById(R.id.mdType)).setText("[" + item.getMdTypeLabel() + "]");
		((TextView) convertView.findViewById(R.id.nameDesc)).setText("当事人：" + item.getPartyNames());
		((TextView) convertView.findViewById(R.id.address)).setText("地点：" + item.getAddress());
		((TextView) convertView.findViewById(R.id.status)).setText(item.getStatusLabel());
		((TextView) convertView.findViewById(R.id.updateTime)).setText(item.getHappenTime());
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mActivity.startActivity(new Intent(mActivity, detail).putExtra("item", item));
			}
		});
		return convertView;
	}
}
