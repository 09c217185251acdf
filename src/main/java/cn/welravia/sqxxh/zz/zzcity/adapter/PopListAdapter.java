package cn.welravia.sqxxh.zz.zzcity.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.welravia.sqxxh.zz.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 人口列表：点击打开详情（flag为"2"基本信息、身份证号及该行数据）；勾选框显示时点击为勾选
 */
public abstract class PopListAdapter<T extends Serializable> extends BaseAdapter {

	/** 勾选框的显示状态 */
	public int new_visibilit = View.GONE;

	private Activity mActivity;
	private List<T> data;
	private List<T> delObjs = new ArrayList<T>();
	private Class<?> detail;

	public PopListAdapter(Activity activity, List<T> data, Class<?> detail) {
		this.mActivity = activity;
		this.data = data;
		this.detail = detail;
	}

	protected abstract String id(T row);

	protected abstract String name(T row);

	protected abstract String identityCard(T row);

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
		final T row = data.get(position);
		((TextView) convertView.findViewById(R.id.itemName)).setText(name(row));
		((TextView) convertView.findViewById(R.id.itemDesc)).setText(identityCard(row));
		final CheckBox chk = (CheckBox) convertView.findViewById(R.id.chk);
		chk.setVisibility(new_visibilit);
		chk.setChecked(delObjs.contains(row));
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (new_visibilit == View.VISIBLE) {
					if (!delObjs.remove(row)) {
						delObjs.add(row);
					}
					chk.setChecked(delObjs.contains(row));
				} else {
					mActivity.startActivity(new Intent(mActivity, detail).putExtra("flag", "2")
							.putExtra("identityCard", identityCard(row)).putExtra("data", row));
				}
			}
		});
		return convertView;
	}

	/**
	 * 勾选行的id，以逗号分隔
	 */
	public String getIdsList() {
		StringBuilder ids = new StringBuilder();
		for (T row : delObjs) {
			ids.append(ids.length() > 0 ? "," : "").append(id(row));
		}
		return ids.toString();
	}

	public List<T> getDelObjs() {
		return delObjs;
	}
}
