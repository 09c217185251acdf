/*
 * Shows the MobileMenuBo received in the intent as an expandable list, titled with the menu's name
 * and filled by SecondTreeAdapter.
 */
package cn.welravia.sqxxh.zz;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.sqxxh.adapter.SecondTreeAdapter;
import cn.welravia.sqxxh.resp.MobileMenuBo;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

public class SecondTreeActivity extends BaseActivity {
	private ExtHeaderView header;
	public MyExpendListview expendListView;
	private MobileMenuBo menu;

	@Override
	public int getContentView() {
		return R.layout.catalogary;
	}

	@Override
	public void initComponent() {

		if (getIntent().getExtras() != null) {
			menu = (MobileMenuBo) getIntent().getExtras().get("menu");
		}
		header = (ExtHeaderView) findViewById(R.id.header);
		// The intent must carry the menu extra, because menu is dereferenced here whether or not
		// extras were found.
		header.setTitle(menu.getMenu().getMenuName());
		expendListView = (MyExpendListview) findViewById(R.id.expendListView);
		expendListView.setAdapter(new SecondTreeAdapter(this, menu,
				expendListView));
		// Every group, one per child menu, is expanded and then collapsed, so all of them end up
		// closed before the last call opens group 0.
		int j = 0;
		for (int i = 0; i < menu.getChildList().size(); i++) {
			expendListView.expandGroup(j);
			j++;
		}
		j = 0;
		for (int i = 0; i < menu.getChildList().size(); i++) {
			expendListView.collapseGroup(j);
			j++;
		}
		// 默认只展开第一组
		expendListView.expandGroup(0);
	}

}
