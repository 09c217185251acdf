/*
 * Reloads the staff choices for a workflow step. changeNextStaffArray posts flag 3 with the chosen
 * next step and flow instance, and on a status "0" reply replaces the staff list through the base
 * setNextStaffs. Any other status, or a null parse result, only shows a toast and leaves the
 * current staff list as it was.
 */
package cn.welravia.sqxxh.bo;

import android.app.Activity;

import cn.welravia.foundation.http.HttpRequest;
import cn.welravia.foundation.http.task.AsyncHttpTask;
import cn.welravia.foundation.http.task.DefaultHttpTaskCallBack;
import cn.welravia.foundation.util.TipUtils;
import cn.welravia.sqxxh.ServiceUrlConfig;
import cn.welravia.sqxxh.resp.FlowResp;

import com.google.gson.Gson;

/**
 * 流程表单通用业务：选择下一环节后重新加载该环节的办理人（nextStepStaffArray）
 */
public class TyBo extends BaseBo {

	/** 提交方式，"-2"时提交的办理人取selectIds */
	public String currentCommitType;

	/** 自选的办理人id，以逗号分隔 */
	public String selectIds;

	public TyBo(Activity activity) {
		super(activity);
	}

	/**
	 * @param nextNodeId 下一环节id
	 * @param nodeName 下一环节名称
	 * @param flowInsId 流程实例id
	 */
	public void changeNextStaffArray(String nextNodeId, String nodeName, String flowInsId) {
		HttpRequest request = new HttpRequest(ServiceUrlConfig.URL_REQUEST_TY);
		request.addParam("flag", "3");
		request.addParam("nextNodeId", nextNodeId);
		request.addParam("flowInsId", flowInsId);
		addUserParams(request);
		new AsyncHttpTask(request, new DefaultHttpTaskCallBack(mActivity) {
			@Override
			public void onSuccess(String json) {
				FlowResp resp = new Gson().fromJson(json, FlowResp.class);
				// A null parse result gets a fixed message because there is no desc to show.
				if (resp == null || !"0".equals(resp.getStatus())) {
					TipUtils.showToast(mActivity, resp == null ? "获取办理人失败" : resp.getDesc());
					return;
				}
				setNextStaffs(resp.getNextStepStaffList());
			}
		}).execute();
	}
}
