/*
 * Returns one page of floating residents on top of the inherited status and desc.
 */
package cn.welravia.sqxxh.resp;

import java.io.Serializable;
import java.util.List;

/**
 * 流动人口列表的一页
 */
public class LdrkResp extends BaseResponse {

	private List<ResidentInfo> result;

	public List<ResidentInfo> getResult() {
		return result;
	}

	/**
	 * 一名流动人口：id（ciRsId）、姓名、身份证号、现住址
	 */
	public static class ResidentInfo implements Serializable {
		/**
		 * A fixed serialVersionUID keeps serialized rows readable after compatible changes to this
		 * class. LdrkResp itself is not Serializable, but each row is.
		 */
		private static final long serialVersionUID = 1L;
		private String ciRsId;
		private String name;
		private String identityCard;
		private String residenceAddr;

		public String getCiRsId() {
			return ciRsId;
		}

		public String getName() {
			return name;
		}

		public String getIdentityCard() {
			return identityCard;
		}

		public String getResidenceAddr() {
			return residenceAddr;
		}
	}
}
