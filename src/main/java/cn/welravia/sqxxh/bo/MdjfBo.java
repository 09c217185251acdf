/*
 * Dispute form helper for adding a dispute and for viewing or advancing an existing one. Both
 * screens load through load. It fills the type and level dropdowns from the reply and, when the
 * reply carries a dispute, fills the fields too; the reply is kept in mdjfDetailResp. Saving reads
 * the form fields back into one save request. toNextFlow works only after a detail load has
 * succeeded, because it takes the dispute id from the stored reply.
 */
package cn.welravia.sqxxh.bo;

import android.app.Activity;

import cn.welravia.foundation.http.HttpRequest;
import cn.welravia.foundation.http.task.AsyncHttpTask;
import cn.welravia.foundation.http.task.DefaultHttpTaskCallBack;
import cn.welravia.foundation.util.StringUtils;
import cn.welravia.foundation.util.TipUtils;
import cn.welravia.foundation.widget.DatePicker;
import cn.welravia.foundation.widget.InputField;
import cn.welravia.foundation.widget.SelectOne;
import cn.welravia.sqxxh.ServiceUrlConfig;
import cn.welravia.sqxxh.mgr.DataMgr;
import cn.welravia.sqxxh.resp.BaseResponse;
import cn.welravia.sqxxh.resp.MdjfDetailResp;
import cn.welravia.sqxxh.resp.MdjfResp;
import cn.welravia.sqxxh.zz.R;

import com.google.gson.Gson;

/**
 * 矛盾纠纷：新增表单（类型、级别）、详情、保存或提交到下一环节
 */
public class MdjfBo extends BaseBo {

	/**
	 * Reply from the last successful load. It stays null until then, and while it is null
	 * toNextFlow does nothing.
	 */
	private MdjfDetailResp mdjfDetailResp;

	public MdjfBo(Activity activity) {
		super(activity);
	}

	public MdjfDetailResp getMdjfDetailResp() {
		return mdjfDetailResp;
	}

	/** 新增：取类型、级别选项 */
	public void initAddMdjf() {
		load(new HttpRequest(ServiceUrlConfig.URL_REQUEST_TYPES_LEVELS_DETAIL));
	}

	/** 详情：取纠纷、流程及选项 */
	public void getMdjfDetailById(MdjfResp.DisputeItem item) {
		HttpRequest request = new HttpRequest(ServiceUrlConfig.URL_REQUEST_MDJF_DETAIL);
		// The dispute id comes from the list item. The reply is handled exactly like the
		// add-screen load.
		request.addParam("disputeId", item.getDispute().getDisputeId());
		load(request);
	}

	private void load(HttpRequest request) {
		TipUtils.showProgressDialog(mActivity, "正在获取数据");
		addUserParams(request);
		new AsyncHttpTask(request, new DefaultHttpTaskCallBack(mActivity) {
			@Override
			public void onSuccess(String json) {
				TipUtils.hideProgressDialog();
				MdjfDetailResp resp = new Gson().fromJson(json, MdjfDetailResp.class);
				// A null parse result or any status other than "0" shows a toast and leaves both
				// the form and the stored reply unchanged.
				if (resp == null || !"0".equals(resp.getStatus())) {
					TipUtils.showToast(mActivity, resp == null ? "获取数据失败" : resp.getDesc());
					return;
				}
				// Stored before the views are filled, so later saves use this reply's dispute.
				mdjfDetailResp = resp;
				((SelectOne) findViewById(R.id.mdjfType)).setKeyValues(map(resp.getKinds()));
				((SelectOne) findViewById(R.id.mdjfLevel)).setKeyValues(map(resp.getLevels()));
				MdjfResp.Dispute dispute = resp.getDispute();
				// The add-screen reply has no dispute, so only the options are filled. For a
				// detail reply, the values are applied after the options above.
				if (dispute != null) {
					((SelectOne) findViewById(R.id.mdjfType)).setValue(dispute.getDisputeKind());
					((SelectOne) findViewById(R.id.mdjfLevel)).setValue(dispute.getDisputeLevel());
					((InputField) findViewById(R.id.name)).setValue(dispute.getName());
					((InputField) findViewById(R.id.address)).setValue(dispute.getAddress());
					((DatePicker) findViewById(R.id.happenTime)).setValue(dispute.getHappenTime());
					((InputField) findViewById(R.id.content)).setValue(dispute.getContent());
				}
			}
		}).execute();
	}

	/**
	 * Checks run in the order type, party name, content and stop at the first failure, so only one
	 * message shows at a time. The dropdown check uses a toast; the text inputs show an inline
	 * error.
	 */
	public boolean checkForm() {
		if (StringUtils.isEmptyOrNull(((SelectOne) findViewById(R.id.mdjfType)).getValue())) {
			TipUtils.showToast(mActivity, "请选择纠纷类型");
			return false;
		}
		InputField name = (InputField) findViewById(R.id.name);
		if (StringUtils.isEmptyOrNull(name.getValue())) {
			name.setError("当事人不能为空");
			return false;
		}
		InputField content = (InputField) findViewById(R.id.content);
		if (StringUtils.isEmptyOrNull(content.getValue())) {
			content.setError("纠纷概况不能为空");
			return false;
		}
		return true;
	}

	/**
	 * 保存（commitType 0）或提交到下一环节（1）；disputeId 为 -1 时新增
	 */
	public void saveOrUpdateMdjf(String disputeId, String eventType, String commitType) {
		// The dialog opens before the form is read and is hidden when a reply arrives.
		TipUtils.showProgressDialog(mActivity, "正在提交数据");
		HttpRequest request = new HttpRequest(ServiceUrlConfig.URL_REQUEST_MDJF_SAVE);
		request.addParam("disputeId", disputeId);
		request.addParam("eventType", eventType);
		request.addParam("commitType", commitType);
		request.addParam("disputeKind", ((SelectOne) findViewById(R.id.mdjfType)).getValue());
		request.addParam("disputeLevel", ((SelectOne) findViewById(R.id.mdjfLevel)).getValue());
		request.addParam("name", ((InputField) findViewById(R.id.name)).getValue());
		request.addParam("address", ((InputField) findViewById(R.id.address)).getValue());
		// The happen time is read with getDate, while load fills it with setValue.
		request.addParam("happenTime", ((DatePicker) findViewById(R.id.happenTime)).getDate());
		request.addParam("content", ((InputField) findViewById(R.id.content)).getValue());
		addUserParams(request);
		new AsyncHttpTask(request, new DefaultHttpTaskCallBack(mActivity) {
			@Override
			public void onSuccess(String json) {
				TipUtils.hideProgressDialog();
				BaseResponse resp = new Gson().fromJson(json, BaseResponse.class);
				// On success the list is flagged for refresh and the screen closes. On failure the
				// form stays open with its input, so the user can retry.
				if (resp != null && "0".equals(resp.getStatus())) {
					DataMgr.getInstance().setRefreshList(true);
					TipUtils.showToast(mActivity, "操作成功");
					mActivity.finish();
				} else {
					TipUtils.showToast(mActivity, resp == null ? "操作失败" : resp.getDesc());
				}
			}
		}).execute();
	}

	/** 详情：保存（0）或推进到下一环节（1） */
	public void toNextFlow(String commitType) {
		if (mdjfDetailResp != null && checkForm()) {
			// Always sends event type "3" with the loaded dispute's id. Nothing happens before a
			// detail load, and the form is checked before anything is sent.
			saveOrUpdateMdjf(mdjfDetailResp.getDispute().getDisputeId(), "3", commitType);
		}
	}
}
