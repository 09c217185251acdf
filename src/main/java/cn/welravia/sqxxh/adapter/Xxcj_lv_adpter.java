/*
 * Collected-person rows in the shared crud layout with the update button hidden, showing name, ID
 * card and address. Outside delete mode, a tap opens UpdateXxcjActivity with the row in extra
 * "data".
 */
package cn.welravia.sqxxh.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.welravia.sqxxh.resp.Xxcj_data;
import cn.welravia.sqxxh.zz.R;
import cn.welravia.sqxxh.zz.UpdateXxcjActivity;

import java.util.List;

/**
 * 信息采集列表：点击进入修改；勾选框显示时（删除模式）点击为勾选
 */
public class Xxcj_lv_adpter extends CrudListAdapter<Xxcj_data> {

	/** 本列表勾选框的显示状态 */
	public int new_visibilit = View.GONE;
	/** 旧列表（XxcjActivity2）共用的勾选框显示状态 */
	public static int visibilit = View.GONE;

	public Xxcj_lv_adpter(Activity activity, List<Xxcj_data> data) {
		super(activity, data, R.layout.adapter_crud_list);
	}

	/**
	 * Delete mode here follows only the two visibility fields, not showDelMask, and the static
	 * field affects every instance. Changing either field does not redraw, so call
	 * notifyDataSetChanged.
	 */
	protected boolean ticking() {
		return new_visibilit == View.VISIBLE || visibilit == View.VISIBLE;
	}

	protected String id(Xxcj_data person) {
		return person.getIds();
	}

	protected void bind(View view, Xxcj_data person, int position) {
		view.findViewById(R.id.updateBtn).setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.itemName)).setText(person.getName());
		((TextView) view.findViewById(R.id.itemDesc)).setText(person.getIdentityCard() + "  "
				+ person.getAddress());
	}

	protected void open(Xxcj_data person) {
		Intent intent = new Intent(mActivity, UpdateXxcjActivity.class);
		intent.putExtra("data", person);
		mActivity.startActivity(intent);
	}
}
