/*
 * Risk rows with a level icon, project, address, household count and date. The checkbox visibility
 * is fixed at construction and applied to every row; there is no setter, so a different edit state
 * needs a new adapter.
 */
package cn.welravia.sqxxh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welravia.sqxxh.resp.RiskData;
import cn.welravia.sqxxh.zz.R;

import java.util.List;

/**
 * 风险列表：等级图标、项目、地点、户数、日期；编辑状态下显示勾选框
 */
public class RiskAdapter extends BaseAdapter {

	/**
	 * Icons by rank: getRank() must be 0 to 4. Rank 2 picks risk_2; any other value throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static final int[] RANKS = { R.drawable.risk_0, R.drawable.risk_1, R.drawable.risk_2,
			R.drawable.risk_3, R.drawable.risk_4 };

	private Context context;
	/** 勾选框的可见性（View.VISIBLE为编辑状态） */
	private int checkboxVisibility;
	private List<RiskData> dataList;

	public RiskAdapter(Context context, int checkboxVisibility, List<RiskData> dataList) {
		this.context = context;
		this.checkboxVisibility = checkboxVisibility;
		this.dataList = dataList;
	}

	public int getCount() {
		return dataList.size();
	}

	public Object getItem(int position) {
		return dataList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.risk_lv, parent, false);
		}
		RiskData data = dataList.get(position);
		// Set on every bind, so recycled views match the adapter's mode.
		convertView.findViewById(R.id.risk_checkBox).setVisibility(checkboxVisibility);
		((ImageView) convertView.findViewById(R.id.risk_img)).setImageResource(RANKS[data.getRank()]);
		((TextView) convertView.findViewById(R.id.risk_tv_project)).setText(data.getRiskProject());
		((TextView) convertView.findViewById(R.id.risk_tv_address)).setText(data.getRiskAddress());
		((TextView) convertView.findViewById(R.id.risk_tv_users)).setText(data.getRiskUsers());
		((TextView) convertView.findViewById(R.id.risk_tv_date)).setText(data.getDate());
		return convertView;
	}

	/**
	 * Appends to the caller's own list without redrawing; the caller must call
	 * notifyDataSetChanged for the new row to appear.
	 */
	public void addNewItem(RiskData data) {
		dataList.add(data);
	}
}
