/*
 * Key unit rows showing enterprise name, bracketed type and address. In normal mode a tap opens
 * ZdqyDetailActivity and the update button opens ZdqyUpdateActivity, both with the row as the
 * entity extra.
 */
package cn.welravia.sqxxh.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.welravia.sqxxh.resp.ZdqyResp;
import cn.welravia.sqxxh.zz.R;
import cn.welravia.sqxxh.zz.ZdqyDetailActivity;
import cn.welravia.sqxxh.zz.ZdqyUpdateActivity;

import java.util.List;

/**
 * 重点单位列表：点击查看详情，“修改”进入编辑；删除模式下点击勾选
 */
public class ZdqyListAdapter extends CrudListAdapter<ZdqyResp.Enterprise> {

	public ZdqyListAdapter(Activity activity, List<ZdqyResp.Enterprise> data) {
		super(activity, data, R.layout.adapter_crud_list);
	}

	protected String id(ZdqyResp.Enterprise unit) {
		return unit.getId();
	}

	protected void bind(View view, ZdqyResp.Enterprise unit, int position) {
		((TextView) view.findViewById(R.id.itemName)).setText(unit.getEnterpriseName());
		((TextView) view.findViewById(R.id.itemDesc)).setText("[" + unit.getTypeLabel()
				+ "] " + unit.getAddress());
		// Rebound per bind, so a recycled row's button carries the current unit.
		button(view, R.id.updateBtn, ZdqyUpdateActivity.class, unit);
	}

	protected void open(ZdqyResp.Enterprise unit) {
		open(ZdqyDetailActivity.class, unit);
	}
}
