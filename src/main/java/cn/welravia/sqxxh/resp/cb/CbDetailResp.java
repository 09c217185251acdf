/*
 * Detail reply for one ship. shipRegister holds the ship's check answers, and boatmanInfoList
 * holds its crew as CyModel rows.
 */
package cn.welravia.sqxxh.resp.cb;

import java.util.List;

/**
 * 船舶详细信息及其船员
 */
public class CbDetailResp {

	private ShipRegister shipRegister;
	private List<CyModel> boatmanInfoList;

	public ShipRegister getShipRegister() {
		return shipRegister;
	}

	public List<CyModel> getBoatmanInfoList() {
		return boatmanInfoList;
	}

	/**
	 * Both flags are strings, so compare them with "1" or "0". Null or any other value matches
	 * neither.
	 */
	public static class ShipRegister {
		private String shipName;
		/** 是否使用有效渔具：1是，0否 */
		private String device;
		/** 船员是否持证：1是，0否 */
		private String boatmanCard;
		/**
		 * Free text, also carried by CbListResp.CbList rows.
		 */
		private String suspiciousCondition;

		public String getShipName() {
			return shipName;
		}

		public String getDevice() {
			return device;
		}

		public String getBoatmanCard() {
			return boatmanCard;
		}

		public String getSuspiciousCondition() {
			return suspiciousCondition;
		}
	}
}
