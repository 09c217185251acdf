/*
 * Reuses the XxfbDetailActivity detail screen, swapping in the title and document type at index 2
 * of the Constant arrays.
 */
package cn.welravia.sqxxh.zz;

import cn.welravia.sqxxh.Constant;

/**
 * 例行报告详情，显示同信息发布
 */
public class LxbgDetailActivity extends XxfbDetailActivity {

	@Override
	public void initData() {
		super.initData();
		header.setTitle(Constant.GWLZ_TYPE[2]);
	}

	@Override
	public String getDocTypeId() {
		return Constant.GWLZ_TYPE_VALUE[2];
	}
}
