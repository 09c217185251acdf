package cn.welravia.sqxxh.zz;

import cn.welravia.foundation.activity.BaseActivity;

/**
 * 菜单页
 */
public class CatalogActivity extends BaseActivity {

	@Override
	public int getContentView() {
		return R.layout.catalog;
	}

	@Override
	public void initComponent() {
	}
}
