/*
 * Risk assessment rows on CrudListAdapter: the project name, then the bracketed risk level and the
 * address.
 */
package cn.welravia.sqxxh.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.welravia.sqxxh.resp.FxpgResp;
import cn.welravia.sqxxh.zz.FxpgDetailActivity;
import cn.welravia.sqxxh.zz.FxpgUpdateActivity;
import cn.welravia.sqxxh.zz.R;

import java.util.List;

/**
 * 风险评估列表：点击进入修改，“详情”查看；删除模式下点击勾选
 */
public class FxpgListAdapter extends CrudListAdapter<FxpgResp.Risk> {

	public FxpgListAdapter(Activity activity, List<FxpgResp.Risk> data) {
		super(activity, data, R.layout.adapter_fxpg);
	}

	protected String id(FxpgResp.Risk risk) {
		return risk.getId();
	}

	protected void bind(View view, FxpgResp.Risk risk, int position) {
		((TextView) view.findViewById(R.id.projectName)).setText(risk.getProjectName());
		((TextView) view.findViewById(R.id.projectAddress)).setText("["
				+ risk.getRiskLevelLabel() + "] " + risk.getProjectAddress());
		// Rebound per row, so the detail button on a recycled view passes the current risk.
		button(view, R.id.detailBtn, FxpgDetailActivity.class, risk);
	}

	/**
	 * Only reached outside delete mode; opens the update screen with the risk as the entity extra.
	 */
	protected void open(FxpgResp.Risk risk) {
		open(FxpgUpdateActivity.class, risk);
	}
}
