/*
 * Ship list reply. result holds summary rows with id, name, creation date and the
 * suspicious-condition text.
 */
package cn.welravia.sqxxh.resp.cb;

import java.util.List;

/**
 * 船舶列表
 */
public class CbListResp {

	private List<CbList> result;

	public List<CbList> getResult() {
		return result;
	}

	public static class CbList {
		private String id;
		private String shipName;
		/**
		 * The creation date is text and is not parsed here.
		 */
		private String createDate;
		private String suspiciousCondition;

		public String getId() {
			return id;
		}

		public String getShipName() {
			return shipName;
		}

		public String getCreateDate() {
			return createDate;
		}

		public String getSuspiciousCondition() {
			return suspiciousCondition;
		}
	}
}
