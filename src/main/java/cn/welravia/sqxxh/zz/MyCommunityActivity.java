/*
 * Builds the community page on every resume: favourite menus are reloaded from the local
 * FavInfoTable into CatalogMgr, shown as one expanded favourites group, and MenuBo is then asked
 * to load pending items.
 */
package cn.welravia.sqxxh.zz;

import java.util.Arrays;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.sqxxh.adapter.SecondTreeAdapter;
import cn.welravia.sqxxh.bo.MenuBo;
import cn.welravia.sqxxh.db.FavInfoTable;
import cn.welravia.sqxxh.db.TableFactory;
import cn.welravia.sqxxh.mgr.CatalogMgr;
import cn.welravia.sqxxh.resp.MobileMenuBo;

/**
 * 我的社区页：待办事项和收藏的菜单
 */
public class MyCommunityActivity extends BaseActivity {

	@Override
	public int getContentView() {
		return R.layout.community_my;
	}

	@Override
	public void initComponent() {
	}

	/**
	 * The work sits here rather than in initComponent, so favourites changed on other screens
	 * appear when the user returns.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		FavInfoTable table = (FavInfoTable) TableFactory.getInstance(this).getTable(
				FavInfoTable.TABLE_NAME);
		CatalogMgr.getInstance().setWapList(table.queryAll());
		MobileMenuBo favourites = new MobileMenuBo(null, Arrays.asList(new MobileMenuBo(
				new MobileMenuBo.Menu("我的收藏"), CatalogMgr.getInstance().getWapList())));
		MyExpendListview listView = (MyExpendListview) findViewById(R.id.expendListView);
		listView.setAdapter(new SecondTreeAdapter(this, favourites, listView));
		// Group 0 is the only group, the favourites entry wrapped in the outer MobileMenuBo.
		listView.expandGroup(0);
		new MenuBo(this).loadDbsx();
	}
}
