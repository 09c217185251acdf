/*
 * Binds each event row with its name, happen time and progress name; tapping a row opens
 * PtTysjDetailActivity with the item in the "item" extra.
 */
package cn.welravia.sqxxh.zz.tysj.pt.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.welravia.sqxxh.adapter.RowListAdapter;
import cn.welravia.sqxxh.zz.R;
import cn.welravia.sqxxh.zz.tysj.pt.activity.PtTysjDetailActivity;
import cn.welravia.sqxxh.zz.tysj.pt.resp.TysjResp;

import java.util.List;

/**
 * 通用事件列表：点击查看详情
 */
public class TysjListAdapter extends RowListAdapter<TysjResp.TysjItem> {

	public TysjListAdapter(Activity activity, List<TysjResp.TysjItem> data) {
		super(activity, data, R.layout.tysj_list_item);
	}

	protected void bind(View view, TysjResp.TysjItem item, int position) {
		((TextView) view.findViewById(R.id.eventName)).setText(item.getEventName());
		((TextView) view.findViewById(R.id.happenTime)).setText(item.getHappenTime());
		((TextView) view.findViewById(R.id.status)).setText(item.getProgressName());
	}

	protected void click(View view, TysjResp.TysjItem item) {
		Intent intent = new Intent(mActivity, PtTysjDetailActivity.class);
		// This putExtra overload only compiles if TysjItem is Serializable or Parcelable; the
		// detail screen reads it back from "item".
		intent.putExtra("item", item);
		mActivity.startActivity(intent);
	}
}
