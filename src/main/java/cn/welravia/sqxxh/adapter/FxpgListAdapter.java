package cn.welravia.sqxxh.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.welravia.sqxxh.resp.FxpgResp;
import cn.welravia.sqxxh.zz.FxpgDetailActivity;
import cn.welravia.sqxxh.zz.FxpgUpdateActivity;
import cn.welravia.sqxxh.zz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 风险评估列表：点击进入修改，“详情”查看；删除模式下点击勾选
 */
public class FxpgListAdapter extends BaseAdapter {

	private Activity mActivity;
	private List<FxpgResp.Risk> data;
	/** 删除模式下勾选的项目 */
	private List<FxpgResp.Risk> delObjs = new ArrayList<FxpgResp.Risk>();
	private boolean delMask;

	public FxpgListAdapter(Activity activity, List<FxpgResp.Risk> data) {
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
			convertView = mActivity.getLayoutInflater().inflate(R.layout.adapter_fxpg, parent, false);
		}
		final FxpgResp.Risk risk = data.get(position);
		((TextView) convertView.findViewById(R.id.projectName)).setText(risk.getProjectName());
		((TextView) convertView.findViewById(R.id.projectAddress)).setText("["
				+ risk.getRiskLevelLabel() + "] " + risk.getProjectAddress());
		final CheckBox chk = (CheckBox) convertView.findViewById(R.id.chk);
		chk.setVisibility(delMask ? View.VISIBLE : View.GONE);
		chk.setChecked(delObjs.contains(risk));
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (delMask) {
					if (!delObjs.remove(risk)) {
						delObjs.add(risk);
					}
					chk.setChecked(delObjs.contains(risk));
				} else {
					open(FxpgUpdateActivity.class, risk);
				}
			}
		});
		convertView.findViewById(R.id.detailBtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				open(FxpgDetailActivity.class, risk);
			}
		});
		return convertView;
	}

	private void open(Class<?> screen, FxpgResp.Risk risk) {
		Intent intent = new Intent(mActivity, screen);
		intent.putExtra("entity", risk);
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

	/** 勾选项目的id，以逗号分隔 */
	public String getIdsList() {
		StringBuilder ids = new StringBuilder();
		for (FxpgResp.Risk risk : delObjs) {
			ids.append(ids.length() > 0 ? "," : "").append(risk.getId());
		}
		return ids.toString();
	}

	public List<FxpgResp.Risk> getDelObjs() {
		return delObjs;
	}

	public void clearObjs() {
		delObjs.clear();
	}
}
