/*
 * Fire incident rows showing address, time and cause. A tap opens XfhzDetailActivity with the row
 * as the entity extra through RowListAdapter.open; there is no delete mode.
 */
package cn.welravia.sqxxh.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.welravia.sqxxh.resp.XfhzResp;
import cn.welravia.sqxxh.zz.R;
import cn.welravia.sqxxh.zz.XfhzDetailActivity;

import java.util.List;

/**
 * 消防火灾列表：点击查看详情
 */
public class XfhzListAdapter extends RowListAdapter<XfhzResp.XfhzEntity> {

	public XfhzListAdapter(Activity activity, List<XfhzResp.XfhzEntity> data) {
		super(activity, data, R.layout.adapter_xfhz);
	}

	/**
	 * Sets all three fields each time, since views are recycled.
	 */
	protected void bind(View view, XfhzResp.XfhzEntity entity, int position) {
		((TextView) view.findViewById(R.id.address)).setText(entity.getAddress());
		((TextView) view.findViewById(R.id.happenTime)).setText(entity.getHappenTime());
		((TextView) view.findViewById(R.id.cause)).setText(entity.getCause());
	}

	protected void click(View view, XfhzResp.XfhzEntity entity) {
		open(XfhzDetailActivity.class, entity);
	}
}
