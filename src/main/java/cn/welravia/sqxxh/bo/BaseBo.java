/*
 * Base for the screen helpers. It holds the Activity, looks views up in that Activity's layout and
 * adds the signed-in user's org code, username and the shared public parameters to requests. It
 * also turns server option lists into ordered name-to-value maps for dropdowns. Subclasses call
 * these helpers from their network callbacks, so the current layout must already contain the views
 * being looked up.
 */
package cn.welravia.sqxxh.bo;

import android.app.Activity;
import android.view.View;

import cn.welravia.foundation.http.HttpRequest;
import cn.welravia.foundation.util.AppContextUtil;
import cn.welravia.foundation.widget.SelectOne;
import cn.welravia.sqxxh.mgr.AddPublicParam;
import cn.welravia.sqxxh.resp.AqyhDetailResp;
import cn.welravia.sqxxh.resp.MdjfDetailResp;
import cn.welravia.sqxxh.zz.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 业务处理基类
 */
public class BaseBo {

	/**
	 * The Activity whose layout every lookup uses; subclasses also show toasts and start or finish
	 * screens through it.
	 */
	protected Activity mActivity;

	public BaseBo(Activity activity) {
		this.mActivity = activity;
	}

	protected View findViewById(int id) {
		return mActivity.findViewById(id);
	}

	/** 带上用户的组织编码、用户名及公共参数 */
	protected void addUserParams(HttpRequest request) {
		request.addParam("userOrgCode", AppContextUtil.getValue(mActivity, "orgcode"));
		request.addParam("username", AppContextUtil.getValue(mActivity, "username"));
		AddPublicParam.addParam(request, mActivity);
	}

	/** 字典：名称对应取值 */
	protected Map<String, String> map(List<MdjfDetailResp.Dict> dicts) {
		// LinkedHashMap keeps the server's order for the dropdown. A repeated name overwrites the
		// earlier value but keeps its first position.
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (MdjfDetailResp.Dict dict : dicts) {
			map.put(dict.getName(), dict.getValue());
		}
		return map;
	}

	/** 下一环节下拉框：环节名称对应环节ID */
	protected void setNextSteps(List<AqyhDetailResp.AqyhNextStep> steps) {
		// The dropdown shows the flow name and yields the flow id. An empty list sets an empty
		// map.
		Map<String, String> temp = new LinkedHashMap<String, String>();
		for (AqyhDetailResp.AqyhNextStep step : steps) {
			temp.put(step.getFlowName(), step.getFlowId());
		}
		((SelectOne) findViewById(R.id.nextStepInfoArray)).setKeyValues(temp);
	}

	/** 下一环节办理人下拉框：姓名对应ID */
	protected void setNextStaffs(List<AqyhDetailResp.AqyhNextStaff> staffs) {
		// Same pattern for staff: the staff name is shown and the staff id is selected; a repeated
		// name keeps only the last id.
		Map<String, String> temp = new LinkedHashMap<String, String>();
		for (AqyhDetailResp.AqyhNextStaff staff : staffs) {
			temp.put(staff.getStaffName(), staff.getStaffId());
		}
		((SelectOne) findViewById(R.id.nextStepStaffArray)).setKeyValues(temp);
	}
}
