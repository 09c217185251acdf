/*
 * Base for forms that list existing parties in the partyName container. Each party becomes a
 * ResidentUnit row followed by a spacer. Deleting a row removes it and records the party's id, and
 * getDelCirsidList exposes those ids.
 */
package cn.welravia.sqxxh.bo;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.welravia.foundation.widget.ExtMoreSelect;
import cn.welravia.sqxxh.resp.PartyMan;
import cn.welravia.sqxxh.zz.R;
import cn.welravia.sqxxh.zz.ResidentUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * 带当事人（partyName）的表单：详情中已有的当事人可删除
 */
public class PartyBo extends BaseBo {

	/** 详情中删除的已有当事人 */
	private List<String> delCirsidList = new ArrayList<String>();

	public PartyBo(Activity activity) {
		super(activity);
	}

	/**
	 * Returns the live list rather than a copy, so later deletions appear in it.
	 */
	public List<String> getDelCirsidList() {
		return delCirsidList;
	}

	/** 已有当事人一行；删除时记下其ID */
	protected void addParty(final PartyMan man) {
		final ExtMoreSelect partyName = (ExtMoreSelect) findViewById(R.id.partyName);
		// Rows and spacers are built with the application context, not the Activity.
		final ResidentUnit unit = new ResidentUnit(mActivity.getApplicationContext());
		unit.registOnDelListener(new ResidentUnit.OnDelListener() {
			@Override
			public void onDel() {
				partyName.removeChild(unit);
				delCirsidList.add(man.getCiRsId());
			}
		});
		unit.setName(man.getIName());
		unit.setAddress(man.getIHouseSource());
		// Any gender code other than "F", null included, shows as male.
		unit.setGender("F".equals(man.getIGender()) ? "女" : "男");
		unit.setAge(man.getIBirthday());
		unit.setCi_rs_id(man.getCiRsId());
		partyName.addChildView(unit);
		ImageView img = new ImageView(mActivity.getApplicationContext());
		// The spacer is full width and 10 pixels high, since LayoutParams sizes are in pixels.
		img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 10));
		partyName.addChildView(img);
	}
}
