/*
 * Extends BaseResponse with disputes, each wrapped in a DisputeItem that holds only the Dispute. A
 * row is therefore read in two steps, getDisputes().get(i).getDispute(). MdjfDetailResp reuses
 * Dispute for the detail view.
 */
package cn.welravia.sqxxh.resp;

import java.io.Serializable;
import java.util.List;

/**
 * 矛盾纠纷列表
 */
public class MdjfResp extends BaseResponse {

	private List<DisputeItem> disputes;

	public List<DisputeItem> getDisputes() {
		return disputes;
	}

	public static class DisputeItem implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * The wrapper adds no other fields, but the inner dispute may still be null, so list code
		 * should check it before reading.
		 */
		private Dispute dispute;

		public Dispute getDispute() {
			return dispute;
		}
	}

	/** 矛盾纠纷 */
	public static class Dispute implements Serializable {
		private static final long serialVersionUID = 1L;
		private String disputeId;
		/**
		 * disputeKind holds the kind and disputeKindLabel its display text. Both arrive together,
		 * so a list can show the label without the Dict options.
		 */
		private String disputeKind;
		private String disputeKindLabel;
		private String disputeLevel;
		private String name;
		private String address;
		private String happenTime;
		private String content;
		private String reportDepartment;
		private String updateTimeStr;

		public String getDisputeId() {
			return disputeId;
		}

		public String getDisputeKind() {
			return disputeKind;
		}

		public String getDisputeKindLabel() {
			return disputeKindLabel;
		}

		public String getDisputeLevel() {
			return disputeLevel;
		}

		public String getName() {
			return name;
		}

		public String getAddress() {
			return address;
		}

		public String getHappenTime() {
			return happenTime;
		}

		public String getContent() {
			return content;
		}

		public String getReportDepartment() {
			return reportDepartment;
		}

		public String getUpdateTimeStr() {
			return updateTimeStr;
		}
	}
}
