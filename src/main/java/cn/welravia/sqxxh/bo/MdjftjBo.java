/*
 * Mediation form helper. Every request goes to one URL, is told apart by a flag parameter and
 * carries the user parameters. The add and detail screens share load, which stores the reply in
 * resp and fills the type dropdown and the next-step list. In detail mode it also fills the fields
 * and the existing parties. Picking a next step fetches that step's staff. Saving needs a prior
 * successful load, because it reads the flow instance id from resp. Subclasses can override
 * request to add parameters to every call.
 */
package cn.welravia.sqxxh.bo;

import android.app.Activity;

import cn.welravia.foundation.http.HttpRequest;
import cn.welravia.foundation.http.task.AsyncHttpTask;
import cn.welravia.foundation.http.task.AsyncUploadHttpTask;
import cn.welravia.foundation.http.task.DefaultHttpTaskCallBack;
import cn.welravia.foundation.util.StringUtils;
import cn.welravia.foundation.util.TipUtils;
import cn.welravia.foundation.widget.DatePicker;
import cn.welravia.foundation.widget.ExtMoreSelect;
import cn.welravia.foundation.widget.InputField;
import cn.welravia.foundation.widget.SelectOne;
import cn.welravia.sqxxh.ServiceUrlConfig;
import cn.welravia.sqxxh.mgr.DataMgr;
import cn.welravia.sqxxh.resp.MdjftjAddResp;
import cn.welravia.sqxxh.resp.MdjftjResp.MdjftjDisputeItem;
import cn.welravia.sqxxh.resp.PartyMan;
import cn.welravia.sqxxh.zz.R;

import com.google.gson.Gson;

import java.io.File;
import java.util.Map;

/**
 * 矛盾纠纷调解：新增（flag 5）、详情（3）、下一环节处理人（6）、保存或提交（2）
 */
public class MdjftjBo extends PartyBo {

	/**
	 * Reply from the last successful load. Save reads the flow instance id from it, and subclasses
	 * share it.
	 */
	protected MdjftjAddResp resp;

	public MdjftjBo(Activity activity) {
		super(activity);
	}

	public MdjftjAddResp getResp() {
		return resp;
	}

	/**
	 * Every call, saves included, is built here, so an override reaches all of them.
	 */
	protected HttpRequest request(String flag) {
		HttpRequest request = new HttpRequest(ServiceUrlConfig.URL_REQUEST_MDJFTJ);
		request.addParam("flag", flag);
		addUserParams(request);
		return request;
	}

	/**
	 * Always hides the progress dialog first, so load and save both close it here. Returns null
	 * after a toast when the reply cannot be parsed or its status is not "0".
	 */
	private MdjftjAddResp parse(String json) {
		TipUtils.hideProgressDialog();
		MdjftjAddResp r = new Gson().fromJson(json, MdjftjAddResp.class);
		if (r == null || !"0".equals(r.getStatus())) {
			TipUtils.showToast(mActivity, r == null ? "获取数据失败" : r.getDesc());
			return null;
		}
		return r;
	}

	public void initAddMdjftj() {
		load(request("5"));
	}

	public void initDetailMdjftj(MdjftjDisputeItem item) {
		HttpRequest request = request("3");
		// The detail request identifies the record by the list item's flow instance id.
		request.addParam("flowInsId", item.getFlowInsId());
		load(request);
	}

	private void load(HttpRequest request) {
		TipUtils.showProgressDialog(mActivity, "正在获取数据");
		new AsyncHttpTask(request, new DefaultHttpTaskCallBack(mActivity) {
			@Override
			public void onSuccess(String json) {
				MdjftjAddResp r = parse(json);
				if (r == null) {
					return;
				}
				// Replaced only on success, so a failed reload keeps the previous reply.
				resp = r;
				((SelectOne) findViewById(R.id.mdType)).setKeyValues(map(r.getMdTypes()));
				setNextSteps(r.getNextStepInfoList());
				MdjftjAddResp.Mdjftj mdjftj = r.getResult();
				if (mdjftj != null) {
					((SelectOne) findViewById(R.id.mdType)).setValue(mdjftj.getMdType());
					((DatePicker) findViewById(R.id.happenTime)).setValue(mdjftj.getHappenTime());
					((InputField) findViewById(R.id.address)).setValue(mdjftj.getAddress());
					((InputField) findViewById(R.id.content)).setValue(mdjftj.getContent());
					((InputField) findViewById(R.id.dsrsq)).setValue(mdjftj.getDsrsq());
					// Each party on the record becomes a row through addParty; an empty list adds
					// no rows.
					for (PartyMan man : mdjftj.getParties()) {
						addParty(man);
					}
				}
			}
		}).execute();
	}

	/** 选择下一环节后取其处理人 */
	public void changeNextStaffArray(String nextNodeId, String name, String flowInsId) {
		// This lookup opens no progress dialog, though parse still hides any open one.
		HttpRequest request = request("6");
		request.addParam("nextNodeId", nextNodeId);
		request.addParam("flowInsId", flowInsId);
		new AsyncHttpTask(request, new DefaultHttpTaskCallBack(mActivity) {
			@Override
			public void onSuccess(String json) {
				MdjftjAddResp r = parse(json);
				if (r == null) {
					return;
				}
				// Only the staff dropdown changes; the step list from load stays as it is.
				setNextStaffs(r.getNextStepStaffList());
			}
		}).execute();
	}

	/**
	 * Only type and content are required here. Next-step staff is checked separately by
	 * checkSubmitForm, so a plain save can skip it.
	 */
	public boolean checkForm() {
		if (StringUtils.isEmptyOrNull(((SelectOne) findViewById(R.id.mdType)).getValue())) {
			TipUtils.showToast(mActivity, "请选择纠纷类型");
			return false;
		}
		InputField content = (InputField) findViewById(R.id.content);
		if (StringUtils.isEmptyOrNull(content.getValue())) {
			content.setError("纠纷概况不能为空");
			return false;
		}
		return true;
	}

	public boolean checkSubmitForm() {
		if (StringUtils.isEmptyOrNull(((SelectOne) findViewById(R.id.nextStepStaffArray)).getValue())) {
			TipUtils.showToast(mActivity, "请选择下一步处理人");
			return false;
		}
		return true;
	}

	/** 保存（1）或提交（2）；有图片时以multipart上传 */
	public void saveOrCommitMdjftj(String operateType, Map<String, File> files) {
		save(request("2"), operateType, files);
	}

	protected void save(HttpRequest request, String operateType, Map<String, File> files) {
		TipUtils.showProgressDialog(mActivity, "正在提交数据");
		request.addParam("operateType", operateType);
		request.addParam("flowInsId", resp.getFlowInfo().getFlowInsId());
		request.addParam("mdType", ((SelectOne) findViewById(R.id.mdType)).getValue());
		request.addParam("happenTime", ((DatePicker) findViewById(R.id.happenTime)).getDate());
		request.addParam("address", ((InputField) findViewById(R.id.address)).getValue());
		request.addParam("content", ((InputField) findViewById(R.id.content)).getValue());
		request.addParam("dsrsq", ((InputField) findViewById(R.id.dsrsq)).getValue());
		request.addParam("partyIds", ((ExtMoreSelect) findViewById(R.id.partyName)).getValue());
		// The next step and staff are sent on every save, even when they are empty.
		request.addParam("nextNodeId", ((SelectOne) findViewById(R.id.nextStepInfoArray)).getValue());
		request.addParam("nextStaffId", ((SelectOne) findViewById(R.id.nextStepStaffArray)).getValue());
		DefaultHttpTaskCallBack callBack = new DefaultHttpTaskCallBack(mActivity) {
			@Override
			public void onSuccess(String json) {
				// parse already hides the dialog and shows the failure toast. Only on success is
				// the list flagged for refresh and the screen closed.
				if (parse(json) != null) {
					DataMgr.getInstance().setRefreshList(true);
					TipUtils.showToast(mActivity, "操作成功");
					mActivity.finish();
				}
			}
		};
		// Any non-null map, even an empty one, uses the upload task. PtMdjftjBo passes an empty
		// map to get this path.
		if (files != null) {
			request.putFile(files);
			new AsyncUploadHttpTask(request, callBack).execute();
		} else {
			new AsyncHttpTask(request, callBack).execute();
		}
	}
}
