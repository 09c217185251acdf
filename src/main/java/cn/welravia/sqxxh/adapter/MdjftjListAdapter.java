/*
 * Dispute mediation rows showing type, parties, place, status and time. The detail screen class is
 * a field, so a subclass can reuse the binding and tap handling while opening a different screen.
 * The public constructor uses MdjftjDetailActivity.
 */
package cn.welravia.sqxxh.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.welravia.sqxxh.resp.MdjftjResp.MdjftjDisputeItem;
import cn.welravia.sqxxh.zz.MdjftjDetailActivity;
import cn.welravia.sqxxh.zz.R;

import java.util.List;

/**
 * 矛盾纠纷调解列表：点击打开详情（extra "item"）
 */
public class MdjftjListAdapter extends RowListAdapter<MdjftjDisputeItem> {

	/**
	 * Screen started on a tap; fixed at construction.
	 */
	private Class<?> detail;

	public MdjftjListAdapter(Activity activity, List<MdjftjDisputeItem> data) {
		this(activity, data, MdjftjDetailActivity.class);
	}

	protected MdjftjListAdapter(Activity activity, List<MdjftjDisputeItem> data, Class<?> detail) {
		super(activity, data, R.layout.adapter_mdjf);
		this.detail = detail;
	}

	protected void bind(View view, MdjftjDisputeItem item, int position) {
		((TextView) view.findViewById(R.id.mdType)).setText("[" + item.getMdTypeLabel() + "]");
		((TextView) view.findViewById(R.id.nameDesc)).setText("当事人：" + item.getPartyNames());
		((TextView) view.findViewById(R.id.address)).setText("地点：" + item.getAddress());
		((TextView) view.findViewById(R.id.status)).setText(item.getStatusLabel());
		((TextView) view.findViewById(R.id.updateTime)).setText(item.getHappenTime());
	}

	protected void click(View view, MdjftjDisputeItem item) {
		// The row itself goes in extra "item", not in "entity" as RowListAdapter.open would put
		// it.
		mActivity.startActivity(new Intent(mActivity, detail).putExtra("item", item));
	}
}
