/*
 * Reuses XxfbDetailActivity and changes only the title and the document type, both taken from
 * index 3 of Constant's two parallel arrays.
 */
package cn.welravia.sqxxh.zz;

import cn.welravia.sqxxh.Constant;

/**
 * 个案分析详情，显示同信息发布
 */
public class GafxDetailActivity extends XxfbDetailActivity {

	@Override
	public void initData() {
		super.initData();
		// Runs after super.initData, so this title replaces whatever the parent set.
		header.setTitle(Constant.GWLZ_TYPE[3]);
	}

	@Override
	public String getDocTypeId() {
		return Constant.GWLZ_TYPE_VALUE[3];
	}
}
