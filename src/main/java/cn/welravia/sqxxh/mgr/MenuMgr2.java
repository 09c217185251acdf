/*
 * Shared observable for menu changes: notifyDataSetChanged calls onChanged on every observer
 * registered with the singleton.
 */
package cn.welravia.sqxxh.mgr;

import android.database.DataSetObservable;

/**
 * 菜单数据变化通知（切换网格后刷新菜单）
 */
public class MenuMgr2 extends DataSetObservable {

	private static MenuMgr2 instance = new MenuMgr2();

	public static MenuMgr2 getInstance() {
		return instance;
	}

	public void notifyDataSetChanged() {
		notifyChanged();
	}
}
