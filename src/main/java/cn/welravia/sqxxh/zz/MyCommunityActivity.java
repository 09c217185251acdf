package cn.welravia.sqxxh.zz;

import cn.welravia.foundation.activity.BaseActivity;

/**
 * 我的社区页
 */
public class MyCommunityActivity extends BaseActivity {

	@Override
	public int getContentView() {
		return R.layout.community_my;
	}

	@Override
	public void initComponent() {
	}
}
