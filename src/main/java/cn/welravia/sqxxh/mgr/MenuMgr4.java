/*
 * Shared observable for refreshing the home page. Screens register a DataSetObserver, and
 * notifyDataSetChanged calls onChanged on each of them. Observers stay in the singleton until they
 * are unregistered.
 */
package cn.welravia.sqxxh.mgr;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

/**
 * 网格首页数据变化通知（切换网格、打卡后刷新首页）
 */
public class MenuMgr4 extends DataSetObservable {

	private static MenuMgr4 instance = new MenuMgr4();

	public static MenuMgr4 getInstance() {
		return instance;
	}

	public void registerDataSetObserver(DataSetObserver observer) {
		// DataSetObservable throws IllegalStateException when the same observer is registered
		// twice, or when one that was never registered is unregistered.
		registerObserver(observer);
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
		unregisterObserver(observer);
	}

	public void notifyDataSetChanged() {
		notifyChanged();
	}
}
