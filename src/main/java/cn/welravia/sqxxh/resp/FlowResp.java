/*
 * Adds flow-form data to the inherited status and desc, reusing the FlowInfo, AqyhNextStep and
 * AqyhNextStaff types declared in AqyhDetailResp. MdjftjAddResp extends this class to get these
 * fields.
 */
package cn.welravia.sqxxh.resp;

import java.util.List;

/**
 * 流程表单：流程实例、下一环节及其办理人
 */
public class FlowResp extends BaseResponse {

	private AqyhDetailResp.FlowInfo flowInfo;
	private List<AqyhDetailResp.AqyhNextStep> nextStepInfoList;
	private List<AqyhDetailResp.AqyhNextStaff> nextStepStaffList;

	public AqyhDetailResp.FlowInfo getFlowInfo() {
		return flowInfo;
	}

	public List<AqyhDetailResp.AqyhNextStep> getNextStepInfoList() {
		return nextStepInfoList;
	}

	public List<AqyhDetailResp.AqyhNextStaff> getNextStepStaffList() {
		return nextStepStaffList;
	}
}
