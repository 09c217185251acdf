/*
 * One crew member. The id is read-only, while the name and card number have setters, so a row can
 * be edited in place but never given a different id.
 */
package cn.welravia.sqxxh.resp.cb;

/**
 * 船员
 */
public class CyModel {

	private String boatmanId;
	private String boatmanName;
	private String boatmanCardId;

	public String getBoatmanId() {
		return boatmanId;
	}

	public String getBoatmanName() {
		return boatmanName;
	}

	public void setBoatmanName(String boatmanName) {
		this.boatmanName = boatmanName;
	}

	public String getBoatmanCardId() {
		return boatmanCardId;
	}

	public void setBoatmanCardId(String boatmanCardId) {
		this.boatmanCardId = boatmanCardId;
	}
}
