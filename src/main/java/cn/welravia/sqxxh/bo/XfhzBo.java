/*
 * Drives the fire-report form. load fetches either a new flow (flag 4) or an existing record (flag
 * 3), keeps the reply in resp, fills the step and staff selectors, and fills the form when a
 * record comes back. checkForm validates before saveOrUpdateXfhz posts flag 2 with the form
 * values, as a file upload when files are given. A new record's save reads its flow instance id
 * from resp, so a load must have succeeded first. On success the list is flagged for refresh and
 * the list activity is started.
 */
package cn.welravia.sqxxh.bo;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import cn.welravia.foundation.http.HttpRequest;
import cn.welravia.foundation.http.task.AsyncHttpTask;
import cn.welravia.foundation.http.task.AsyncUploadHttpTask;
import cn.welravia.foundation.http.task.DefaultHttpTaskCallBack;
import cn.welravia.foundation.util.StringUtils;
import cn.welravia.foundation.util.TipUtils;
import cn.welravia.foundation.widget.DatePicker;
import cn.welravia.foundation.widget.InputField;
import cn.welravia.foundation.widget.SelectOne;
import cn.welravia.sqxxh.ServiceUrlConfig;
import cn.welravia.sqxxh.mgr.DataMgr;
import cn.welravia.sqxxh.resp.BaseResponse;
import cn.welravia.sqxxh.resp.XfhzResp;
import cn.welravia.sqxxh.zz.R;
import cn.welravia.sqxxh.zz.XfhzActivity;

import com.google.gson.Gson;

import java.io.File;
import java.util.Map;

/**
 * 消防火灾业务类：新增（flag 4取流程）、详情（flag 3）、保存或提交（flag 2）
 */
public class XfhzBo extends BaseBo {

	/**
	 * Ids of the three text fields; their order must match the values array in initXfhzDetail and
	 * the names array in saveOrUpdateXfhz, which index by position.
	 */
	private static final int[] FIELDS = { R.id.address, R.id.cause, R.id.influence };

	/**
	 * Last successful load reply; it stays null until a load returns status "0".
	 */
	private XfhzResp resp;

	public XfhzBo(Activity activity) {
		super(activity);
	}

	public XfhzResp getResp() {
		return resp;
	}

	/** 初始化新增页面：流程实例及下一环节 */
	public void initXfhzAddView() {
		load("4", null);
	}

	/** 火灾详情：暂存或退回（state 000、004）的可修改、提交，其余只读 */
	public void getXfhzDetail(String flowInsId) {
		load("3", flowInsId);
	}

	/**
	 * Shared by the new and detail loads; flowInsId is added only when non-null, so a new load
	 * sends just the flag and the user params.
	 */
	private void load(String flag, String flowInsId) {
		TipUtils.showProgressDialog(mActivity, "正在获取数据。。");
		HttpRequest request = new HttpRequest(ServiceUrlConfig.URL_REQUEST_XFHZ);
		request.addParam("flag", flag);
		if (flowInsId != null) {
			request.addParam("flowInsId", flowInsId);
		}
		addUserParams(request);
		new AsyncHttpTask(request, new DefaultHttpTaskCallBack(mActivity) {
			@Override
			public void onSuccess(String json) {
				TipUtils.hideProgressDialog();
				XfhzResp response = new Gson().fromJson(json, XfhzResp.class);
				// On any non-"0" status the activity finishes after the toast, so the form is
				// never left open without flow data.
				if (!"0".equals(response.getStatus())) {
					TipUtils.showToast(mActivity, response.getDesc());
					mActivity.finish();
					return;
				}
				resp = response;
				setNextSteps(response.getNextStepInfoList());
				setNextStaffs(response.getNextStepStaffList());
				// Only a reply carrying a record fills the form; otherwise the fields keep their
				// layout state.
				if (response.getFireHazard() != null) {
					initXfhzDetail(response);
				}
			}
		}).execute();
	}

	private void initXfhzDetail(XfhzResp response) {
		XfhzResp.XfhzEntity fire = response.getFireHazard();
		String[] values = { fire.getAddress(), fire.getCause(), fire.getInfluence() };
		String state = response.getFlowInfo().getState();
		// Example: state "004" gives editable true, so the fields accept input and the action and
		// step layouts stay visible; any other state, null included, gives false and hides them.
		boolean editable = "000".equals(state) || "004".equals(state);
		for (int i = 0; i < FIELDS.length; i++) {
			((InputField) findViewById(FIELDS[i])).setValue(values[i]);
			((InputField) findViewById(FIELDS[i])).setEditable(editable);
		}
		DatePicker happenTime = (DatePicker) findViewById(R.id.happenTime);
		happenTime.setValue(fire.getHappenTime());
		happenTime.setEnable(editable);
		findViewById(R.id.attachments).setVisibility(View.GONE);
		int visible = editable ? View.VISIBLE : View.GONE;
		for (int id : new int[] { R.id.addLayout, R.id.submitLayout, R.id.nextStepInfoArray,
				R.id.nextStepStaffArray }) {
			findViewById(id).setVisibility(visible);
		}
	}

	/**
	 * 必填：地点、发生时间、起火原因；提交时还须有下一环节办理人
	 */
	public boolean checkForm(boolean submit) {
		// Checks stop at the first empty field, so only one message appears; empty address and
		// cause together yield only the address message.
		String msg = null;
		if (StringUtils.isEmptyOrNull(((InputField) findViewById(R.id.address)).getValue())) {
			msg = "火灾地点不能为空";
		} else if (StringUtils.isEmptyOrNull(((DatePicker) findViewById(R.id.happenTime)).getDate())) {
			msg = "发生时间不能为空";
		} else if (StringUtils.isEmptyOrNull(((InputField) findViewById(R.id.cause)).getValue())) {
			msg = "起火原因不能为空";
		} else if (submit && StringUtils.isEmptyOrNull(((SelectOne) findViewById(R.id.nextStepStaffArray)).getValue())) {
			msg = "下一环节办理人不能为空";
		}
		if (msg != null) {
			TipUtils.showToast(mActivity, msg);
		}
		return msg == null;
	}

	public void saveOrUpdateXfhz(String commitType, XfhzResp.XfhzEntity entity,
			String currentCommitType, String selectIds) {
		saveOrUpdateXfhz(commitType, entity, currentCommitType, selectIds, null);
	}

	/**
	 * 保存（commitType 0）或提交（1）；entity为空时新增。自选办理人（currentCommitType为"-2"）提交时送selectIds
	 */
	public void saveOrUpdateXfhz(String commitType, XfhzResp.XfhzEntity entity,
			String currentCommitType, String selectIds, Map<String, File> files) {
		HttpRequest req = new HttpRequest(ServiceUrlConfig.URL_REQUEST_XFHZ);
		req.addParam("flag", "2");
		req.addParam("commitType", commitType);
		// With no entity the flow instance comes from the loaded resp; with an entity its id and
		// flow instance are sent instead.
		if (entity == null) {
			req.addParam("flowInsId", resp.getFlowInfo().getFlowInsId());
		} else {
			req.addParam("ids", entity.getId());
			req.addParam("flowInsId", entity.getFlowInsId());
		}
		// Self-chosen staff apply only on submit: "-2" with commitType "1" sends selectIds, or
		// stops with a toast when it is empty; every other combination sends the staff selector's
		// value.
		if ("-2".equals(currentCommitType) && "1".equals(commitType)) {
			if (StringUtils.isEmptyOrNull(selectIds)) {
				TipUtils.showToast(mActivity, "选择联系人不能为空!");
				return;
			}
			req.addParam("nextStaffId", selectIds);
		} else {
			req.addParam("nextStaffId", ((SelectOne) findViewById(R.id.nextStepStaffArray)).getValue());
		}
		req.addParam("nextNodeId", ((SelectOne) findViewById(R.id.nextStepInfoArray)).getValue());
		String[] names = { "address", "cause", "influence" };
		for (int i = 0; i < FIELDS.length; i++) {
			req.addParam(names[i], ((InputField) findViewById(FIELDS[i])).getValue());
		}
		req.addParam("happenTime", ((DatePicker) findViewById(R.id.happenTime)).getDate());
		addUserParams(req);
		TipUtils.showProgressDialog(mActivity, "正在处理中。。");
		DefaultHttpTaskCallBack callBack = new DefaultHttpTaskCallBack(mActivity) {
			@Override
			public void onSuccess(String json) {
				TipUtils.hideProgressDialog();
				BaseResponse response = new Gson().fromJson(json, BaseResponse.class);
				if ("0".equals(response.getStatus())) {
					DataMgr.getInstance().setRefreshList(true);
					mActivity.startActivity(new Intent(mActivity, XfhzActivity.class));
					TipUtils.showToast(mActivity, "操作成功");
				} else {
					TipUtils.showToast(mActivity, response.getDesc());
				}
			}
		};
		AsyncTask<Void, Void, String> task;
		// Any non-null map, even an empty one, switches to the upload task.
		if (files != null) {
			req.putFile(files);
			task = new AsyncUploadHttpTask(req, callBack);
		} else {
			task = new AsyncHttpTask(req, callBack);
		}
		task.execute();
	}
}
