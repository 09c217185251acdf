/*
 * Each hazard row shows the enterprise name, bracketed project label and registration day. A tap
 * opens AqyhDetailActivity with the row as the entity extra through RowListAdapter.open.
 */
package cn.welravia.sqxxh.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.welravia.sqxxh.resp.AqyhResp;
import cn.welravia.sqxxh.zz.AqyhDetailActivity;
import cn.welravia.sqxxh.zz.R;

import java.util.List;

/**
 * 安全隐患列表：点击进入详情
 */
public class AqyhListAdapter extends RowListAdapter<AqyhResp.AqyhEntity> {

	public AqyhListAdapter(Activity activity, List<AqyhResp.AqyhEntity> data) {
		super(activity, data, R.layout.adapter_aqyh);
	}

	/**
	 * Runs on every getView, including for recycled views, so every field is set each time.
	 */
	protected void bind(View view, AqyhResp.AqyhEntity entity, int position) {
		((TextView) view.findViewById(R.id.enterpriseName)).setText(entity.getEnterpriseName());
		((TextView) view.findViewById(R.id.projectLabel)).setText("[" + entity.getProjectLabel() + "]");
		((TextView) view.findViewById(R.id.createDateStr)).setText(entity.getRegDayStr());
	}

	protected void click(View view, AqyhResp.AqyhEntity entity) {
		open(AqyhDetailActivity.class, entity);
	}
}
