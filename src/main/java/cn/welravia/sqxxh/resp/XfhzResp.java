package cn.welravia.sqxxh.resp;

import java.io.Serializable;
import java.util.List;

/**
 * 消防火灾：列表（result），新增或详情时的记录、流程及下一步
 */
public class XfhzResp {

	private List<XfhzEntity> result;
	private XfhzEntity fireHazard;
	private FlowInfo flowInfo;
	private List<NextStep> nextStepInfoList;
	private List<NextStaff> nextStepStaffList;

	public List<XfhzEntity> getResult() {
		return result;
	}

	public XfhzEntity getFireHazard() {
		return fireHazard;
	}

	public FlowInfo getFlowInfo() {
		return flowInfo;
	}

	public List<NextStep> getNextStepInfoList() {
		return nextStepInfoList;
	}

	public List<NextStaff> getNextStepStaffList() {
		return nextStepStaffList;
	}

	/** 火灾记录 */
	public static class XfhzEntity implements Serializable {
		private static final long serialVersionUID = 1L;
		private String id;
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

	/** 流程实例：state为"000"（暂存）或"004"（退回）时可修改 */
	public static class FlowInfo {
		private String flowInsId;
		private String state;

		public String getFlowInsId() {
			return flowInsId;
		}

		public String getState() {
			return state;
		}
	}

	/** 下一环节 */
	public static class NextStep {
		private String flowId;
		private String flowName;

		public String getFlowId() {
			return flowId;
		}

		public String getFlowName() {
			return flowName;
		}
	}

	/** 下一环节办理人 */
	public static class NextStaff {
		private String staffId;
		private String staffName;

		public String getStaffId() {
			return staffId;
		}

		public String getStaffName() {
			return staffName;
		}
	}
}
