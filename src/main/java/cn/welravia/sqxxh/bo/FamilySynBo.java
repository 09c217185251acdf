/*
 * Fills the two filters of the family search screen with parallel display and value arrays matched
 * by index, so both arrays must keep the same length and order. Call this after the layout is set,
 * since the views are looked up in the Activity.
 */
package cn.welravia.sqxxh.bo;

import android.app.Activity;

import cn.welravia.foundation.widget.ExtSpinner;
import cn.welravia.sqxxh.zz.R;

/**
 * 家庭信息界面的业务处理
 */
public class FamilySynBo extends BaseBo {

	public FamilySynBo(Activity activity) {
		super(activity);
	}

	/**
	 * 查询条件的选项：首项为提示，取值为空即不限；"1"是，"0"否
	 */
	public void initSearchBlock() {
		((ExtSpinner) findViewById(R.id.zeroEmployed)).setKeyValues(new String[] { "零就业", "是",
				"否" }, new String[] { "", "1", "0" });
		((ExtSpinner) findViewById(R.id.lowIncome)).setKeyValues(new String[] { "低收入", "是", "否" },
				new String[] { "", "1", "0" });
	}
}
