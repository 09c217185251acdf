package cn.welravia.sqxxh.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.welravia.sqxxh.resp.LdrkResp;
import cn.welravia.sqxxh.zz.LdrkUpdateActivity;

import java.util.List;

/**
 * 流动人口列表：点击进入修改
 */
public class LdrkListAdapter extends BaseAdapter {

	private Activity mActivity;
	private List<LdrkResp.ResidentInfo> data;

	public LdrkListAdapter(Activity activity, List<LdrkResp.ResidentInfo> data) {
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
			convertView = mActivity.getLayoutInflater().inflate(android.R.layout.simple_list_item_2,
					parent, false);
		}
		final LdrkResp.ResidentInfo person = data.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(person.getName() + "  "
				+ person.getIdentityCard());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(person.getResidenceAddr());
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mActivity.startActivity(new Intent(mActivity, LdrkUpdateActivity.class).putExtra(
						"ciRsId", person.getCiRsId()));
			}
		});
		return convertView;
	}
}
