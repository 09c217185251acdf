/*
 * Loads, shows and sends a generic event through one service URL, using the flag parameter to pick
 * the action. initAddTysj and initDetailTysj both go through load, which stores the parsed
 * response in resp and fills the next-step and staff selectors. For a response that carries an
 * event, load also fills and locks the form. saveOrCommitTysj reads the form back and sends flag
 * "5" with an upload task. It reads resp through getFlowInsId, so a successful load must come
 * first. item is set only for detail and supplies the id sent by both calls.
 */
package cn.welravia.sqxxh.zz.tysj.pt.bo;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import cn.welravia.foundation.http.HttpRequest;
import cn.welravia.foundation.http.task.AsyncHttpTask;
import cn.welravia.foundation.http.task.AsyncUploadHttpTask;
import cn.welravia.foundation.http.task.DefaultHttpTaskCallBack;
import cn.welravia.foundation.util.AppContextUtil;
import cn.welravia.foundation.util.StringUtils;
import cn.welravia.foundation.util.TipUtils;
import cn.welravia.foundation.widget.DatePicker;
import cn.welravia.foundation.widget.ExtMoreSelect;
import cn.welravia.foundation.widget.ExtSpinner;
import cn.welravia.foundation.widget.InputField;
import cn.welravia.foundation.widget.SelectOne;
import cn.welravia.sqxxh.ServiceUrlConfig;
import cn.welravia.sqxxh.adapter.AttachmentListAdapter;
import cn.welravia.sqxxh.bo.PartyBo;
import cn.welravia.sqxxh.bo.TyBo;
import cn.welravia.sqxxh.mgr.AddPublicParam;
import cn.welravia.sqxxh.mgr.DataMgr;
import cn.welravia.sqxxh.resp.BaseResponse;
import cn.welravia.sqxxh.resp.PartyMan;
import cn.welravia.sqxxh.zz.R;
import cn.welravia.sqxxh.zz.tysj.pt.resp.TysjResp;

import com.google.gson.Gson;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 通用事件业务类（serviceType 3042）：flag 2取新增所需的流程，3取详情，5保存（op 1）或提交（op 2）
 */
public class TysjBo extends PartyBo {

	/**
	 * FIELDS and NAMES are parallel: index i pairs a form field id with its request parameter
	 * name. The labels array in checkForm follows the same order, so all three must be reordered
	 * together.
	 */
	private static final int[] FIELDS = { R.id.eventName, R.id.occurred, R.id.content };
	private static final String[] NAMES = { "eventName", "occurred", "content" };

	/**
	 * Set only by a load whose status is "0". getFlowInsId, getOrgMap and saveOrCommitTysj
	 * dereference it, so they need such a load to have finished.
	 */
	private TysjResp resp;
	/**
	 * Null when adding, because only initDetailTysj sets it; load and saveOrCommitTysj then send
	 * an empty id.
	 */
	private TysjResp.TysjItem item;

	public TysjBo(Activity activity) {
		super(activity);
	}

	public TysjResp getResp() {
		return resp;
	}

	/**
	 * Throws a NullPointerException if called before a successful load has set resp.
	 */
	public String getFlowInsId() {
		return resp.getFlowInfo().getFlowInsId();
	}

	/** 当事人可选的组织：名称 → 编码 */
	public Map<String, String> getOrgMap() {
		// LinkedHashMap keeps the server's order for the selector. A repeated org name keeps its
		// first position but takes the last code.
		Map<String, String> orgs = new LinkedHashMap<String, String>();
		for (TysjResp.Org org : resp.getOrgList()) {
			orgs.put(org.getOrgName(), org.getOrgCode());
		}
		return orgs;
	}

	/** 列表查询条件：办理进度 */
	public void initSpinners() {
		((ExtSpinner) findViewById(R.id.tysj_progress)).setKeyValues(new String[] { "全部", "暂存",
				"办理中", "已办结" }, new String[] { "", "1", "2", "3" });
	}

	/** 新增：流程实例及下一环节 */
	public void initAddTysj() {
		// item is still null here, so the request goes out with id "".
		load("2");
	}

	/** 详情：暂存的事件可修改、提交，其余只读 */
	public void initDetailTysj(TysjResp.TysjItem item) {
		this.item = item;
		load("3");
	}

	private void load(String flag) {
		TipUtils.showProgressDialog(mActivity, "正在获取数据。。");
		HttpRequest request = new HttpRequest(ServiceUrlConfig.URL_REQUEST_TYSJ);
		request.addParam("flag", flag);
		request.addParam("id", item == null ? "" : item.getId());
		request.addParam("orgCode", AppContextUtil.getValue(mActivity, "orgcode"));
		request.addParam("username", AppContextUtil.getValue(mActivity, "username"));
		AddPublicParam.addParam(request, mActivity);
		new AsyncHttpTask(request, new DefaultHttpTaskCallBack(mActivity) {
			@Override
			public void onSuccess(String json) {
				TipUtils.hideProgressDialog();
				TysjResp response = new Gson().fromJson(json, TysjResp.class);
				// Any status other than "0" shows the server's desc and closes the screen, leaving
				// resp as it was.
				if (!"0".equals(response.getStatus())) {
					TipUtils.showToast(mActivity, response.getDesc());
					mActivity.finish();
					return;
				}
				resp = response;
				setNextSteps(response.getNextStepInfoList());
				setNextStaffs(response.getNextStepStaffList());
				// The form is filled only when the response carries an event; otherwise it stays
				// as laid out.
				if (response.getEvent() != null) {
					initDetail(response);
				}
			}
		}).execute();
	}

	private void initDetail(TysjResp response) {
		TysjResp.TysjItem event = response.getEvent();
		String[] values = { event.getEventName(), event.getOccurred(), event.getContent() };
		// Editing is allowed only in flow state "000". Any other state locks the fields, the date
		// and the party selector, and hides the attachment, add, submit and next-step controls
		// below.
		boolean editable = "000".equals(response.getFlowInfo().getState());
		for (int i = 0; i < FIELDS.length; i++) {
			((InputField) findViewById(FIELDS[i])).setValue(values[i]);
			((InputField) findViewById(FIELDS[i])).setEditable(editable);
		}
		((DatePicker) findViewById(R.id.happenTime)).setValue(event.getHappenTime());
		((DatePicker) findViewById(R.id.happenTime)).setEnable(editable);
		// Each party is added through addParty. A null parties list would throw here.
		for (PartyMan man : response.getParties()) {
			addParty(man);
		}
		((ExtMoreSelect) findViewById(R.id.partyName)).setEndable(editable);
		// 已上传的附件，点击查看或下载
		LinearLayout attachList = (LinearLayout) findViewById(R.id.attach_list);
		AttachmentListAdapter adapter = new AttachmentListAdapter(mActivity, response.getAttachList());
		// Rows are built by the adapter and appended straight into a LinearLayout, so running
		// initDetail twice would list every attachment twice.
		for (int i = 0; i < adapter.getCount(); i++) {
			attachList.addView(adapter.getView(i, null, attachList));
		}
		int visible = editable ? View.VISIBLE : View.GONE;
		for (int id : new int[] { R.id.attachments, R.id.addLayout, R.id.submitLayout,
				R.id.nextStepInfoArray, R.id.nextStepStaffArray }) {
			findViewById(id).setVisibility(visible);
		}
	}

	/** 选择下一环节后重新加载其办理人 */
	public void changeNextStaffArray(String nextNodeId, String nodeName, String flowInsId) {
		// Delegates to a new TyBo bound to the same activity.
		new TyBo(mActivity).changeNextStaffArray(nextNodeId, nodeName, flowInsId);
	}

	/** 必填：事件名称、发生时间、发生地点、事件内容 */
	public boolean checkForm() {
		String[] labels = { "事件名称", "发生地点", "事件内容" };
		String msg = null;
		// Runs from last to first, so the message left in msg belongs to the first empty field in
		// form order. Example: with eventName and content both empty, the content message is
		// written first and then overwritten, so "事件名称不能为空" is shown.
		for (int i = FIELDS.length - 1; i >= 0; i--) {
			if (StringUtils.isEmptyOrNull(((InputField) findViewById(FIELDS[i])).getValue())) {
				msg = labels[i] + "不能为空";
			}
		}
		// The date is checked only when every text field is filled, so at most one toast appears.
		if (msg == null && StringUtils.isEmptyOrNull(((DatePicker) findViewById(R.id.happenTime)).getDate())) {
			msg = "发生时间不能为空";
		}
		if (msg != null) {
			TipUtils.showToast(mActivity, msg);
		}
		return msg == null;
	}

	/** 提交时须有下一环节办理人 */
	public boolean checkSubmitForm() {
		if (StringUtils.isEmptyOrNull(((SelectOne) findViewById(R.id.nextStepStaffArray)).getValue())) {
			TipUtils.showToast(mActivity, "下一环节办理人不能为空");
			return false;
		}
		return true;
	}

	/**
	 * 保存（op "1"）或提交（op "2"）：选中的当事人（其ci_rs_id）、手工填写的当事人、删去的当事人及一张照片
	 */
	public void saveOrCommitTysj(String op, Map<String, File> files, List<PartyMan> dataList,
			List<String> delIds) {
		HttpRequest req = new HttpRequest(ServiceUrlConfig.URL_REQUEST_TYSJ);
		// flag "5" serves both actions; op tells save ("1") from submit ("2").
		req.addParam("flag", "5");
		req.addParam("op", op);
		req.addParam("id", item == null ? "" : item.getId());
		// Needs resp from a successful load.
		req.addParam("flowInsId", getFlowInsId());
		for (int i = 0; i < FIELDS.length; i++) {
			req.addParam(NAMES[i], ((InputField) findViewById(FIELDS[i])).getValue());
		}
		req.addParam("happenTime", ((DatePicker) findViewById(R.id.happenTime)).getDate());
		req.addParam("ciRsIds", ((ExtMoreSelect) findViewById(R.id.partyName)).getValue());
		// Joins removed party ids with commas, for example ["a","b"] gives "a,b"; null sends "".
		req.addParam("delCirsids", delIds == null ? "" : TextUtils.join(",", delIds));
		req.addParam("nextNodeId", ((SelectOne) findViewById(R.id.nextStepInfoArray)).getValue());
		req.addParam("nextStaffId", ((SelectOne) findViewById(R.id.nextStepStaffArray)).getValue());
		req.addParam("orgCode", AppContextUtil.getValue(mActivity, "orgcode"));
		req.addParam("username", AppContextUtil.getValue(mActivity, "username"));
		AddPublicParam.addParam(req, mActivity);
		// Each manually entered party adds one entry to each of four lists, so index i in every
		// list belongs to the same person. The birthday goes into the age list and the house
		// source into the address list. dataList must not be null.
		for (PartyMan man : dataList) {
			req.getNameList().add(man.getIName());
			req.getGenderList().add(man.getIGender());
			req.getAgeList().add(man.getIBirthday());
			req.getAddressList().add(man.getIHouseSource());
		}
		req.putFile(files);
		TipUtils.showProgressDialog(mActivity, "正在处理中。。");
		new AsyncUploadHttpTask(req, new DefaultHttpTaskCallBack(mActivity) {
			@Override
			public void onSuccess(String json) {
				TipUtils.hideProgressDialog();
				BaseResponse response = new Gson().fromJson(json, BaseResponse.class);
				// Only status "0" sets the list-refresh flag and closes the screen. Otherwise the
				// screen stays open with the server's desc so the user can try again.
				if ("0".equals(response.getStatus())) {
					DataMgr.getInstance().setRefreshList(true);
					TipUtils.showToast(mActivity, "操作成功");
					mActivity.finish();
				} else {
					TipUtils.showToast(mActivity, response.getDesc());
				}
			}
		}).execute();
	}
}
