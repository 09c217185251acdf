/*
 * Detail reply for one person in a key group: result holds the person and importVisitorList holds
 * the visit records, all read-only. Crowd is not Serializable while Visitor is, so only visit
 * records can go into an Intent extra as is.
 */
package cn.welravia.sqxxh.resp;

import java.io.Serializable;
import java.util.List;

/**
 * 重点人群详情：人员信息及走访记录
 */
public class ZdrqResp extends BaseResponse {

	private Crowd result;
	private List<Visitor> importVisitorList;

	public Crowd getResult() {
		return result;
	}

	public List<Visitor> getImportVisitorList() {
		return importVisitorList;
	}

	/** 重点人员 */
	public static class Crowd {
		/**
		 * The person's record id, distinct from the visit records, which have no id field.
		 */
		private String ciRsId;
		private String name;
		private String gender;
		private String identityCard;
		private String address;
		private String rqType;
		private String remark;

		public String getCiRsId() {
			return ciRsId;
		}

		public String getName() {
			return name;
		}

		public String getGender() {
			return gender;
		}

		public String getIdentityCard() {
			return identityCard;
		}

		public String getAddress() {
			return address;
		}

		public String getRqType() {
			return rqType;
		}

		public String getRemark() {
			return remark;
		}
	}

	/** 走访记录 */
	public static class Visitor implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * The date is kept as text. Nothing here sorts visits, so they appear in the reply's
		 * order.
		 */
		private String visitDate;
		private String recordMan;
		private String content;

		public String getVisitDate() {
			return visitDate;
		}

		public String getRecordMan() {
			return recordMan;
		}

		public String getContent() {
			return content;
		}
	}
}
