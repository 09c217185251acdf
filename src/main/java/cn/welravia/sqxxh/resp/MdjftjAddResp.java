/*
 * Serves the dispute mediation form. Status and desc come from BaseResponse, and the flow
 * instance, next steps and next staff come from FlowResp. This class adds the form values, the
 * mediation type options, the step trace and the attachments.
 */
package cn.welravia.sqxxh.resp;

import java.io.Serializable;
import java.util.List;

/**
 * 矛盾纠纷调解表单（新增/详情）
 */
public class MdjftjAddResp extends FlowResp {

	/**
	 * mdType is a plain string; mdTypes supplies the Dict name/value options for the same field.
	 */
	private Mdjftj result;
	private List<MdjfDetailResp.Dict> mdTypes;
	private List<InsFlowList> insFlowList;
	private List<MdjftjAttachment> attachList;

	public Mdjftj getResult() {
		return result;
	}

	public List<MdjfDetailResp.Dict> getMdTypes() {
		return mdTypes;
	}

	public List<InsFlowList> getInsFlowList() {
		return insFlowList;
	}

	public List<MdjftjAttachment> getAttachList() {
		return attachList;
	}

	/** 调解表单的值 */
	public static class Mdjftj {
		private String mdType;
		private String happenTime;
		private String address;
		private String content;
		private String dsrsq;
		/**
		 * Uses the same PartyMan type that PartyManResp and ResidentListResp return.
		 */
		private List<PartyMan> parties;

		public String getMdType() {
			return mdType;
		}

		public String getHappenTime() {
			return happenTime;
		}

		public String getAddress() {
			return address;
		}

		public String getContent() {
			return content;
		}

		public String getDsrsq() {
			return dsrsq;
		}

		public List<PartyMan> getParties() {
			return parties;
		}
	}

	/** 流程跟踪的一个环节 */
	public static class InsFlowList implements Serializable {
		/**
		 * This type is shared: MdjfDetailResp lists it as insFlowArray, and
		 * MdjftjResp.ContradDisputeRes extends it.
		 */
		private static final long serialVersionUID = 1L;
		private String nodeName;
		private String operaName;
		private String dealWithTime;
		private String nextDealOpinion;

		public String getNodeName() {
			return nodeName;
		}

		public String getOperaName() {
			return operaName;
		}

		public String getDealWithTime() {
			return dealWithTime;
		}

		public String getNextDealOpinion() {
			return nextDealOpinion;
		}
	}

	/** 附件 */
	public static class MdjftjAttachment extends Document.Attachment {
		/**
		 * Declares only its own serialVersionUID, so it carries exactly the four
		 * Document.Attachment fields.
		 */
		private static final long serialVersionUID = 1L;
	}
}
