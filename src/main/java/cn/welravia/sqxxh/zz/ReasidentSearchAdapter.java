package cn.welravia.sqxxh.zz;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.welravia.sqxxh.resp.PartyMan;

import java.util.List;

/**
 * 居民查询结果：点击选中一位居民（再点取消）
 */
public class ReasidentSearchAdapter extends BaseAdapter {

	private Activity mActivity;
	private List<PartyMan> data;
	private PartyMan selected;

	public ReasidentSearchAdapter(Activity activity, List<PartyMan> data) {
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
			convertView = mActivity.getLayoutInflater().inflate(R.layout.adapter_crud_list,
					parent, false);
			convertView.findViewById(R.id.updateBtn).setVisibility(View.GONE);
		}
		final PartyMan man = data.get(position);
		((TextView) convertView.findViewById(R.id.itemName)).setText(man.getIName() + " ("
				+ ("F".equals(man.getIGender()) ? "女" : "男") + ")");
		((TextView) convertView.findViewById(R.id.itemDesc)).setText(man.getIHouseSource());
		CheckBox chk = (CheckBox) convertView.findViewById(R.id.chk);
		chk.setVisibility(View.VISIBLE);
		chk.setChecked(man == selected);
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				selected = man == selected ? null : man;
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	/** 选中的居民，未选时为null */
	public PartyMan getSelected() {
		return selected;
	}
}
