/*
 * Reuses the XxfbDetailActivity detail screen, swapping in the title and document type at index 1
 * of the Constant arrays.
 */
package cn.welravia.sqxxh.zz;

import cn.welravia.sqxxh.Constant;

/**
 * 民情日志详情，显示同信息发布
 */
public class MqrzDetailActivity extends XxfbDetailActivity {

	@Override
	public void initData() {
		super.initData();
		header.setTitle(Constant.GWLZ_TYPE[1]);
	}

	@Override
	public String getDocTypeId() {
		return Constant.GWLZ_TYPE_VALUE[1];
	}
}
