/*
 * Reply for the fire-hazard screens, extending FlowResp. Which fields are filled depends on the
 * call: result for a list; fireHazard, insFlowList and attachList for an add or detail view. Flow
 * steps reuse MdjftjAddResp.InsFlowList and attachments reuse Document.Attachment, so their
 * screens can be shared.
 */
package cn.welravia.sqxxh.resp;

import java.io.Serializable;
import java.util.List;

/**
 * 消防火灾：列表（result），新增或详情时的记录、流程及下一步
 */
public class XfhzResp extends FlowResp {

	private List<XfhzEntity> result;
	/**
	 * The single record for add or detail replies. List replies fill result instead.
	 */
	private XfhzEntity fireHazard;
	private List<MdjftjAddResp.InsFlowList> insFlowList;
	private List<Document.Attachment> attachList;

	public List<XfhzEntity> getResult() {
		return result;
	}

	public XfhzEntity getFireHazard() {
		return fireHazard;
	}

	public List<MdjftjAddResp.InsFlowList> getInsFlowList() {
		return insFlowList;
	}

	public List<Document.Attachment> getAttachList() {
		return attachList;
	}

	/** 火灾记录 */
	public static class XfhzEntity implements Serializable {
		private static final long serialVersionUID = 1L;
		private String id;
		/**
		 * Links the record to its workflow instance, separate from the record's own id.
		 */
		private String flowInsId;
		private String address;
		private String happenTime;
		private String cause;
		private String influence;

		public String getId() {
			return id;
		}

		public String getFlowInsId() {
			return flowInsId;
		}

		public String getAddress() {
			return address;
		}

		public String getHappenTime() {
			return happenTime;
		}

		public String getCause() {
			return cause;
		}

		public String getInfluence() {
			return influence;
		}
	}
}
