/*
 * Shows the interaction layout and nothing more. initComponent binds no views and loads no data.
 */
package cn.welravia.sqxxh.zz;

import cn.welravia.foundation.activity.BaseActivity;

/**
 * 互动页
 */
public class InteractionActivity extends BaseActivity {

	@Override
	public int getContentView() {
		return R.layout.interaction;
	}

	@Override
	public void initComponent() {
	}
}
