/*
 * Eagerly created singleton that holds the favourite menu list. getWapList returns the live list,
 * so a change made by one caller is seen by all. setWapList replaces the list outright.
 */
package cn.welravia.sqxxh.mgr;

import cn.welravia.sqxxh.resp.MobileMenuBo;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的菜单
 */
public class CatalogMgr {

	private static CatalogMgr instance = new CatalogMgr();

	private List<MobileMenuBo> wapList = new ArrayList<MobileMenuBo>();

	public static CatalogMgr getInstance() {
		return instance;
	}

	public List<MobileMenuBo> getWapList() {
		return wapList;
	}

	public void setWapList(List<MobileMenuBo> wapList) {
		this.wapList = wapList;
	}
}
