/*
 * Extends BaseResponse with a list of mediation rows; each row has summary text fields and its own
 * list of ContradDisputeRes records.
 */
package cn.welravia.sqxxh.resp;

import java.io.Serializable;
import java.util.List;

/**
 * 矛盾纠纷调解列表
 */
public class MdjftjResp extends BaseResponse {

	private List<MdjftjDisputeItem> result;

	public List<MdjftjDisputeItem> getResult() {
		return result;
	}

	/** 一条矛盾纠纷调解 */
	public static class MdjftjDisputeItem implements Serializable {
		private static final long serialVersionUID = 1L;
		private String flowInsId;
		private String mdTypeLabel;
		/**
		 * partyNames is one preformatted string here, whereas the form in MdjftjAddResp.Mdjftj
		 * holds parties as a list of PartyMan.
		 */
		private String partyNames;
		private String address;
		private String happenTime;
		private String statusLabel;
		private List<ContradDisputeRes> contradDisputeResList;

		public String getFlowInsId() {
			return flowInsId;
		}

		public String getMdTypeLabel() {
			return mdTypeLabel;
		}

		public String getAddress() {
			return address;
		}

		public String getPartyNames() {
			return partyNames;
		}

		public String getHappenTime() {
			return happenTime;
		}

		public String getStatusLabel() {
			return statusLabel;
		}

		public List<ContradDisputeRes> getContradDisputeResList() {
			return contradDisputeResList;
		}
	}

	/** 一次调解的记录（环节、调解人、时间、意见） */
	public static class ContradDisputeRes extends MdjftjAddResp.InsFlowList {
		/**
		 * Declares only its own serialVersionUID, so each record has exactly the InsFlowList
		 * fields: nodeName, operaName, dealWithTime and nextDealOpinion.
		 */
		private static final long serialVersionUID = 1L;
	}
}
