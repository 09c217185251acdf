package cn.welravia.sqxxh.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.welravia.sqxxh.resp.ZdqyResp;
import cn.welravia.sqxxh.zz.R;
import cn.welravia.sqxxh.zz.ZdqyDetailActivity;
import cn.welravia.sqxxh.zz.ZdqyUpdateActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 重点单位列表：点击查看详情，“修改”进入编辑；删除模式下点击勾选
 */
public class ZdqyListAdapter extends BaseAdapter {

	private Activity mActivity;
	private List<ZdqyResp.Enterprise> data;
	/** 删除模式下勾选的单位 */
	private List<ZdqyResp.Enterprise> delObjs = new ArrayList<ZdqyResp.Enterprise>();
	private boolean delMask;

	public ZdqyListAdapter(Activity activity, List<ZdqyResp.Enterprise> data) {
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
		}
		final ZdqyResp.Enterprise unit = data.get(position);
		((TextView) convertView.findViewById(R.id.itemName)).setText(unit.getEnterpriseName());
		((TextView) convertView.findViewById(R.id.itemDesc)).setText("[" + unit.getTypeLabel()
				+ "] " + unit.getAddress());
		final CheckBox chk = (CheckBox) convertView.findViewById(R.id.chk);
		chk.setVisibility(delMask ? View.VISIBLE : View.GONE);
		chk.setChecked(delObjs.contains(unit));
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (delMask) {
					if (!delObjs.remove(unit)) {
						delObjs.add(unit);
					}
					chk.setChecked(delObjs.contains(unit));
				} else {
					open(ZdqyDetailActivity.class, unit);
				}
			}
		});
		convertView.findViewById(R.id.updateBtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				open(ZdqyUpdateActivity.class, unit);
			}
		});
		return convertView;
	}

	private void open(Class<?> screen, ZdqyResp.Enterprise unit) {
		Intent intent = new Intent(mActivity, screen);
		intent.putExtra("entity", unit);
		mActivity.startActivity(intent);
	}

	/** 进入删除模式 */
	public void showDelMask() {
		delMask = true;
		notifyDataSetChanged();
	}

	/** 退出删除模式 */
	public void hideMask() {
		delMask = false;
		clearObjs();
		notifyDataSetChanged();
	}

	/**
	 * 勾选单位的id，以逗号分隔
	 */
	public String getIdsList() {
		StringBuilder ids = new StringBuilder();
		for (ZdqyResp.Enterprise unit : delObjs) {
			ids.append(ids.length() > 0 ? "," : "").append(unit.getId());
		}
		return ids.toString();
	}

	public List<ZdqyResp.Enterprise> getDelObjs() {
		return delObjs;
	}

	public void clearObjs() {
		delObjs.clear();
	}
}
