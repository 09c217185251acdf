package cn.welravia.sqxxh.resp;

import java.io.Serializable;

/**
 * 矛盾纠纷调解表单（新增/详情）
 */
public class MdjftjAddResp extends BaseResponse {

	/** 流程跟踪的一个环节 */
	public static class InsFlowList implements Serializable {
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
		private static final long serialVersionUID = 1L;
	}
}
