/*
 * Returns one page of households on top of the inherited status and desc; result holds
 * FamilySncModel entries.
 */
package cn.welravia.sqxxh.resp;

import java.util.List;

/**
 * 家庭（户号）列表的一页
 */
public class FamilySnResp extends BaseResponse {

	private List<FamilySncModel> result;

	public List<FamilySncModel> getResult() {
		return result;
	}

	/**
	 * 一户：id、户号、户主姓名及家庭地址
	 */
	public static class FamilySncModel {
		/**
		 * familyId and familySn are distinct strings, and neither is derived from the other here.
		 */
		private String familyId;
		private String familySn;
		private String familyName;
		private String familyAddress;

		public String getFamilyId() {
			return familyId;
		}

		public String getFamilySn() {
			return familySn;
		}

		public String getFamilyName() {
			return familyName;
		}

		public String getFamilyAddress() {
			return familyAddress;
		}
	}
}
