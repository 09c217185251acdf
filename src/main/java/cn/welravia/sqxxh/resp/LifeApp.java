/*
 * Mutable record for one external app entry: a download reference, a menu name and a quantity, all
 * strings set through plain setters.
 */
package cn.welravia.sqxxh.resp;

/**
 * 需下载安装的外部应用
 */
public class LifeApp {

	private String appdown;
	private String menu_name;
	private String quantity;

	public String getAppdown() {
		return appdown;
	}

	public void setAppdown(String appdown) {
		this.appdown = appdown;
	}

	public String getMenu_name() {
		return menu_name;
	}

	public void setMenu_name(String menu_name) {
		this.menu_name = menu_name;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
}
