/*
 * Floating-population rows on the platform two-line item: name with ID card number, then residence
 * address. It extends RowListAdapter directly, so there is no delete mode.
 */
package cn.welravia.sqxxh.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.welravia.sqxxh.resp.LdrkResp;
import cn.welravia.sqxxh.zz.LdrkUpdateActivity;

import java.util.List;

/**
 * 流动人口列表：点击进入修改
 */
public class LdrkListAdapter extends RowListAdapter<LdrkResp.ResidentInfo> {

	public LdrkListAdapter(Activity activity, List<LdrkResp.ResidentInfo> data) {
		super(activity, data, android.R.layout.simple_list_item_2);
	}

	protected void bind(View view, LdrkResp.ResidentInfo person, int position) {
		((TextView) view.findViewById(android.R.id.text1)).setText(person.getName() + "  "
				+ person.getIdentityCard());
		((TextView) view.findViewById(android.R.id.text2)).setText(person.getResidenceAddr());
	}

	/**
	 * Passes only the resident's ciRsId, not the row.
	 */
	protected void click(View view, LdrkResp.ResidentInfo person) {
		mActivity.startActivity(new Intent(mActivity, LdrkUpdateActivity.class).putExtra(
				"ciRsId", person.getCiRsId()));
	}
}
