package cn.welravia.sqxxh.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.welravia.sqxxh.zz.R;
import cn.welravia.sqxxh.zz.ZdrqDetailActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 重点人群列表（行为接口返回的Map）：点击查看详情；删除模式下点击勾选
 */
@SuppressWarnings("rawtypes")
public class ImportantCrowdAdapter extends BaseAdapter {

	private Activity mActivity;
	private List data;
	/** 删除模式下勾选的行 */
	private List<Map> delObjs = new ArrayList<Map>();
	private boolean delMask;

	public ImportantCrowdAdapter(Activity activity, List data) {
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
		final Map row = (Map) data.get(position);
		((TextView) convertView.findViewById(R.id.itemName)).setText(row.get("name") + " ("
				+ ("F".equals(row.get("gender")) ? "女" : "男") + ")");
		((TextView) convertView.findViewById(R.id.itemDesc)).setText("[" + row.get("rqType")
				+ "] " + row.get("address"));
		final CheckBox chk = (CheckBox) convertView.findViewById(R.id.chk);
		chk.setVisibility(delMask ? View.VISIBLE : View.GONE);
		chk.setChecked(delObjs.contains(row));
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (delMask) {
					if (!delObjs.remove(row)) {
						delObjs.add(row);
					}
					chk.setChecked(delObjs.contains(row));
				} else {
					mActivity.startActivity(new Intent(mActivity, ZdrqDetailActivity.class)
							.putExtra("importId", String.valueOf(row.get("id"))));
				}
			}
		});
		return convertView;
	}

	/** 进入删除模式 */
	public void showDelMask() {
		delMask = true;
		notifyDataSetChanged();
	}

	/**
	 * 勾选行的id，以逗号分隔
	 */
	public String getHasCheckIds() {
		StringBuilder ids = new StringBuilder();
		for (Map row : delObjs) {
			ids.append(ids.length() > 0 ? "," : "").append(row.get("id"));
		}
		return ids.toString();
	}

	public List<Map> getDelObjs() {
		return delObjs;
	}

	public void clearObjs() {
		delObjs.clear();
	}
}
