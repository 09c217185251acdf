/*
 * Reply of the safety hazard detail query, read through getters only. It carries the dictionaries
 * for the project and certificate type choices, the possible next steps and staff for the
 * workflow, the hazard record itself, the flow state, the list of flow steps, and the attachments.
 * Any part the reply leaves out stays null, so in the add case safetyRisk is null.
 */
package cn.welravia.sqxxh.resp;

import java.util.List;

/**
 * 安全隐患详情（flag 3），新增时（flag 4）只带字典、下一环节及流程信息
 */
public class AqyhDetailResp {

	/**
	 * Each entry is a name/value pair of the form described on AqyhProject.
	 */
	private List<AqyhProject> projectDC;
	private List<CertType> certTypeDC;
	private List<AqyhNextStep> nextStepInfoList;
	private List<AqyhNextStaff> nextStepStaffList;
	private SafetyRisk safetyRisk;
	private FlowInfo flowInfo;
	/**
	 * Reuses the flow list type of MdjftjAddResp and the attachment type of Document.
	 */
	private List<MdjftjAddResp.InsFlowList> insFlowList;
	private List<Document.Attachment> attachList;

	public List<AqyhProject> getProjectDC() {
		return projectDC;
	}

	public List<CertType> getCertTypeDC() {
		return certTypeDC;
	}

	public List<AqyhNextStep> getNextStepInfoList() {
		return nextStepInfoList;
	}

	public List<AqyhNextStaff> getNextStepStaffList() {
		return nextStepStaffList;
	}

	public SafetyRisk getSafetyRisk() {
		return safetyRisk;
	}

	public FlowInfo getFlowInfo() {
		return flowInfo;
	}

	public List<MdjftjAddResp.InsFlowList> getInsFlowList() {
		return insFlowList;
	}

	public List<Document.Attachment> getAttachList() {
		return attachList;
	}

	/** 字典项：COLUMN_VALUE_REMARK为名称，COLUMN_VALUE为取值 */
	public static class AqyhProject {
		private String COLUMN_VALUE_REMARK;
		private String COLUMN_VALUE;

		/**
		 * The getter names keep the upper-case field names.
		 */
		public String getCOLUMN_VALUE_REMARK() {
			return COLUMN_VALUE_REMARK;
		}

		public String getCOLUMN_VALUE() {
			return COLUMN_VALUE;
		}
	}

	/** 证件类型 */
	public static class CertType extends AqyhProject {
	}

	/**
	 * A possible next workflow step, identified by flowId and named by flowName.
	 */
	public static class AqyhNextStep {
		private String flowName;
		private String flowId;

		public String getFlowName() {
			return flowName;
		}

		public String getFlowId() {
			return flowId;
		}
	}

	/**
	 * A staff member who can receive the next step: staffId with staffName.
	 */
	public static class AqyhNextStaff {
		private String staffId;
		private String staffName;

		public String getStaffId() {
			return staffId;
		}

		public String getStaffName() {
			return staffName;
		}
	}

	/**
	 * The hazard record. Every field is text, including the date fields ending in Str and the
	 * phone number.
	 */
	public static class SafetyRisk {
		private String orgName;
		private String orgId;
		private String certType;
		private String project;
		private String enterpriseName;
		private String regDayStr;
		private String leader;
		private String address;
		private String invDayStr;
		private String mainSafetyRisk;
		private String rectificationCondition;
		private String remark;
		private String safetySupervior;
		private String mainProple;
		private String rectifyUser;
		private String addressColumn;
		private String rectifyOrder;
		private String certNumber;
		private String checkTimeStr;
		private String rectifyResult;
		private String rummagerPhone;
		/**
		 * The coordinates are kept as strings, so a caller parses them before any numeric use.
		 */
		private String longitude;
		private String latitude;

		public String getOrgName() {
			return orgName;
		}

		public String getOrgId() {
			return orgId;
		}

		public String getCertType() {
			return certType;
		}

		public String getProject() {
			return project;
		}

		public String getEnterpriseName() {
			return enterpriseName;
		}

		public String getRegDayStr() {
			return regDayStr;
		}

		public String getLeader() {
			return leader;
		}

		public String getAddress() {
			return address;
		}

		public String getInvDayStr() {
			return invDayStr;
		}

		public String getMainSafetyRisk() {
			return mainSafetyRisk;
		}

		public String getRectificationCondition() {
			return rectificationCondition;
		}

		public String getRemark() {
			return remark;
		}

		public String getSafetySupervior() {
			return safetySupervior;
		}

		public String getMainProple() {
			return mainProple;
		}

		public String getRectifyUser() {
			return rectifyUser;
		}

		public String getAddressColumn() {
			return addressColumn;
		}

		public String getRectifyOrder() {
			return rectifyOrder;
		}

		public String getCertNumber() {
			return certNumber;
		}

		public String getCheckTimeStr() {
			return checkTimeStr;
		}

		public String getRectifyResult() {
			return rectifyResult;
		}

		public String getRummagerPhone() {
			return rummagerPhone;
		}

		public String getLongitude() {
			return longitude;
		}

		public String getLatitude() {
			return latitude;
		}
	}

	/** 流程：state为流程状态（000、004可编辑），curState为当前环节 */
	public static class FlowInfo {
		/**
		 * flowInsId identifies this flow instance; curState and state are kept as the code strings
		 * the reply sends.
		 */
		private String flowInsId;
		private String curState;
		private String state;

		public String getFlowInsId() {
			return flowInsId;
		}

		public String getCurState() {
			return curState;
		}

		public String getState() {
			return state;
		}
	}
}
