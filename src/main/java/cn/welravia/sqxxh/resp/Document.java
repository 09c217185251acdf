/*
 * Models one official document as a Serializable tree. The root holds its id, a FlowIns with
 * routing and state, a RelaDocBean with the body, and lists of Attachment and Trace records. Every
 * nested class is itself Serializable because Java serialization of the root walks into each
 * non-null field and throws NotSerializableException on one that is not. The List instances must
 * also be serializable at runtime. All values are strings and only getters exist, so readers
 * cannot change a document once it is built.
 */
package cn.welravia.sqxxh.resp;

import java.io.Serializable;
import java.util.List;

/**
 * 公文及其附件
 */
public class Document implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private FlowIns flowIns;
	private RelaDocBean relaDocBean;
	private List<Attachment> attachments;
	/** 回复、办理历史、流转日志 */
	private List<Trace> replies;
	/**
	 * histories and transLogs share the Trace shape with replies, so the same display code can
	 * render all three lists.
	 */
	private List<Trace> histories;
	private List<Trace> transLogs;

	public String getId() {
		return id;
	}

	public FlowIns getFlowIns() {
		return flowIns;
	}

	public RelaDocBean getRelaDocBean() {
		return relaDocBean;
	}

	public List<Attachment> getAttachments() {
		return attachments;
	}

	public List<Trace> getReplies() {
		return replies;
	}

	public List<Trace> getHistories() {
		return histories;
	}

	public List<Trace> getTransLogs() {
		return transLogs;
	}

	/** 流程实例：标题、类型、状态、收发人员 */
	public static class FlowIns implements Serializable {
		private static final long serialVersionUID = 1L;
		private String insFlowId;
		private String docTitle;
		private String docTypeName;
		private String docLevelLabel;
		private String stateLabel;
		private String stateDateStr;
		/**
		 * Staff and group ids and names are each held as a single string rather than a list, so
		 * splitting them into individual entries is left to the caller.
		 */
		private String staffIds;
		private String staffNames;
		private String groupIds;
		private String groupNames;
		private String inputGroupId;
		private String parentInsFlowKeyId;
		private String sendStaffOrgName;
		private String sendStaffName;
		private String doneStaffNameList;
		private String todoStaffNameList;

		public String getInsFlowId() {
			return insFlowId;
		}

		public String getDocTitle() {
			return docTitle;
		}

		public String getDocTypeName() {
			return docTypeName;
		}

		public String getDocLevelLabel() {
			return docLevelLabel;
		}

		public String getStateLabel() {
			return stateLabel;
		}

		public String getStateDateStr() {
			return stateDateStr;
		}

		public String getStaffIds() {
			return staffIds;
		}

		public String getStaffNames() {
			return staffNames;
		}

		public String getGroupIds() {
			return groupIds;
		}

		public String getGroupNames() {
			return groupNames;
		}

		public String getInputGroupId() {
			return inputGroupId;
		}

		public String getParentInsFlowKeyId() {
			return parentInsFlowKeyId;
		}

		public String getSendStaffOrgName() {
			return sendStaffOrgName;
		}

		public String getSendStaffName() {
			return sendStaffName;
		}

		public String getDoneStaffNameList() {
			return doneStaffNameList;
		}

		public String getTodoStaffNameList() {
			return todoStaffNameList;
		}
	}

	/** 公文正文 */
	public static class RelaDocBean implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * doc_title sits here alongside FlowIns.docTitle; the two are separate fields, and nothing
		 * in this class keeps them in step.
		 */
		private String doc_title;
		private String content;

		public String getDoc_title() {
			return doc_title;
		}

		public String getContent() {
			return content;
		}
	}

	/** 回复、办理、流转记录 */
	public static class Trace implements Serializable {
		private static final long serialVersionUID = 1L;
		private String staffName;
		private String content;
		private String createDateStr;

		public String getStaffName() {
			return staffName;
		}

		public String getContent() {
			return content;
		}

		public String getCreateDateStr() {
			return createDateStr;
		}
	}

	/** 列表接口带回的当前用户信息 */
	public static class UserInfo implements Serializable {
		private static final long serialVersionUID = 1L;
	}

	/** 附件 */
	public static class Attachment implements Serializable {
		private static final long serialVersionUID = 1L;
		private String staffName;
		private String fileName;
		/**
		 * filePath is the only locator for an attachment's content; MdjftjAddResp.MdjftjAttachment
		 * inherits these four fields unchanged.
		 */
		private String filePath;
		private String createDateStr;

		public String getStaffName() {
			return staffName;
		}

		public String getFileName() {
			return fileName;
		}

		public String getFilePath() {
			return filePath;
		}

		public String getCreateDateStr() {
			return createDateStr;
		}
	}
}
