package cn.welravia.sqxxh.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.welravia.sqxxh.resp.Xxcj_data;
import cn.welravia.sqxxh.zz.R;
import cn.welravia.sqxxh.zz.UpdateXxcjActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息采集列表：点击进入修改；勾选框显示时（删除模式）点击为勾选
 */
public class Xxcj_lv_adpter extends BaseAdapter {

	/** 本列表勾选框的显示状态 */
	public int new_visibilit = View.GONE;
	/** 旧列表（XxcjActivity2）共用的勾选框显示状态 */
	public static int visibilit = View.GONE;

	private Activity mActivity;
	private List<Xxcj_data> data;
	private List<Xxcj_data> delObjs = new ArrayList<Xxcj_data>();

	public Xxcj_lv_adpter(Activity activity, List<Xxcj_data> data) {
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
		final Xxcj_data person = data.get(position);
		((TextView) convertView.findViewById(R.id.itemName)).setText(person.getName());
		((TextView) convertView.findViewById(R.id.itemDesc)).setText(person.getIdentityCard() + "  "
				+ person.getAddress());
		final boolean ticking = new_visibilit == View.VISIBLE || visibilit == View.VISIBLE;
		final CheckBox chk = (CheckBox) convertView.findViewById(R.id.chk);
		chk.setVisibility(ticking ? View.VISIBLE : View.GONE);
		chk.setChecked(delObjs.contains(person));
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (ticking) {
					if (!delObjs.remove(person)) {
						delObjs.add(person);
					}
					chk.setChecked(delObjs.contains(person));
				} else {
					Intent intent = new Intent(mActivity, UpdateXxcjActivity.class);
					intent.putExtra("data", person);
					mActivity.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	/**
	 * 勾选居民的id，以逗号分隔
	 */
	public String getIdsList() {
		StringBuilder ids = new StringBuilder();
		for (Xxcj_data person : delObjs) {
			ids.append(ids.length() > 0 ? "," : "").append(person.getIds());
		}
		return ids.toString();
	}

	public List<Xxcj_data> getDelObjs() {
		return delObjs;
	}

	public void clearObjs() {
		delObjs.clear();
	}
}
