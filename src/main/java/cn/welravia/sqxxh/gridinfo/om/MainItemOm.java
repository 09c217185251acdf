/*
 * One home list entry: name, value, address and status, all kept as text with plain getters and
 * setters and no checks. The status codes therefore arrive as strings such as "1", not as numbers.
 */
package cn.welravia.sqxxh.gridinfo.om;

/**
 * 首页列表项：名称、数量、地址（网页或界面类名）与状态（0不支持，1网页，2界面）
 */
public class MainItemOm {

	private String itemName;
	private String itemValue;
	private String itemUrl;
	private String status;

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getItemValue() {
		return itemValue;
	}

	public void setItemValue(String itemValue) {
		this.itemValue = itemValue;
	}

	public String getItemUrl() {
		return itemUrl;
	}

	public void setItemUrl(String itemUrl) {
		this.itemUrl = itemUrl;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
