/*
 * A recursive, Serializable menu tree. Each node pairs a Menu with a list of child nodes of the
 * same type, so walking the tree needs recursion or an explicit stack.
 */
package cn.welravia.sqxxh.resp;

import java.io.Serializable;
import java.util.List;

/**
 * 菜单项及其下级菜单
 */
public class MobileMenuBo implements Serializable {

	private static final long serialVersionUID = 1L;
	private Menu menu;
	private List<MobileMenuBo> childList;

	/**
	 * Stores both arguments as given, without copying. A leaf may have a null or an empty
	 * childList, and traversals must handle both.
	 */
	public MobileMenuBo(Menu menu, List<MobileMenuBo> childList) {
		this.menu = menu;
		this.childList = childList;
	}

	public Menu getMenu() {
		return menu;
	}

	public List<MobileMenuBo> getChildList() {
		return childList;
	}

	public static class Menu implements Serializable {
		private static final long serialVersionUID = 1L;
		private String menuName;
		/** native_app、wap或external_app */
		private String menuType;
		private String packageName;
		/** 启动的Activity类名 */
		private String main;
		private String url;
		private String icon;
		private String appUrl;
		private String appSize;

		/**
		 * Sets only the name, so every other Menu field stays null unless filled some other way; a
		 * Menu built here has no type, url or icon.
		 */
		public Menu(String menuName) {
			this.menuName = menuName;
		}

		public String getMenuName() {
			return menuName;
		}

		public String getMenuType() {
			return menuType;
		}

		public String getPackageName() {
			return packageName;
		}

		public String getMain() {
			return main;
		}

		public String getUrl() {
			return url;
		}

		public String getIcon() {
			return icon;
		}

		public String getAppUrl() {
			return appUrl;
		}

		public String getAppSize() {
			return appSize;
		}
	}
}
