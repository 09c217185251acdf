/*
 * Shows the LcgzListActivity list unchanged and only retitles the header after the parent has
 * built the screen.
 */
package cn.welravia.sqxxh.zz;

import cn.welravia.sqxxh.zz.base.ExtHeaderView;

/**
 * 调解历史：各次调解的记录（extra "entity"）
 */
public class MdjftjFlowListActivity extends LcgzListActivity {

	@Override
	public void initComponent() {
		super.initComponent();
		((ExtHeaderView) findViewById(R.id.header)).setTitle("调解历史");
	}
}
