/*
 * Backs the add, edit, detail and batch-delete actions for Risk records. Form widgets are filled
 * from the level lists held by the DataMgr singleton and from a Risk, then read back into
 * HttpRequest parameters that AsyncHttpTask sends. Every request also carries userOrgCode and
 * username from AppContextUtil plus whatever AddPublicParam adds. Each success callback parses the
 * reply into a BaseResponse and treats status "0" as success. addFxpg and update send whatever the
 * widgets hold without checking it, so checkForm is the separate validation step.
 */
package cn.welravia.sqxxh.bo;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import cn.welravia.foundation.http.HttpRequest;
import cn.welravia.foundation.http.task.AsyncHttpTask;
import cn.welravia.foundation.http.task.DefaultHttpTaskCallBack;
import cn.welravia.foundation.util.AppContextUtil;
import cn.welravia.foundation.util.StringUtils;
import cn.welravia.foundation.util.TipUtils;
import cn.welravia.foundation.widget.InputField;
import cn.welravia.foundation.widget.OutputLable;
import cn.welravia.foundation.widget.SelectOne;
import cn.welravia.foundation.widget.SelectTree;
import cn.welravia.foundation.widget.pageView.bo.BasePageBo;
import cn.welravia.sqxxh.ServiceUrlConfig;
import cn.welravia.sqxxh.adapter.FxpgListAdapter;
import cn.welravia.sqxxh.mgr.AddPublicParam;
import cn.welravia.sqxxh.mgr.DataMgr;
import cn.welravia.sqxxh.resp.BaseResponse;
import cn.welravia.sqxxh.resp.FxpgResp.FxpgLevel;
import cn.welravia.sqxxh.resp.FxpgResp.Risk;
import cn.welravia.sqxxh.zz.FxpgActivity;
import cn.welravia.sqxxh.zz.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

public class FxpgBo extends BaseBo {

	public FxpgBo(Activity context) {
		super(context);
	}

	/**
	 * 初始化风险排查数据
	 * 
	 */
	public void initFxpgAdd() {

		// Each SelectOne gets a LinkedHashMap from level name to level value, so options keep the
		// order of DataMgr's list. If two entries share a name, the later value overwrites the
		// earlier one but keeps the first entry's position.
		SelectOne projectLevelLabel = (SelectOne) findViewById(R.id.projectLevelLabel);
		Map<String, String> temp = new LinkedHashMap<String, String>();
		for (FxpgLevel fxpgLevel : DataMgr.getInstance().getProjectLevelDc()) {
			temp.put(fxpgLevel.getLevel_name(), fxpgLevel.getLevel_value());
		}
		projectLevelLabel.setKeyValues(temp);

		SelectOne riskLevelLabel = (SelectOne) findViewById(R.id.riskLevelLabel);
		// temp is pointed at a fresh map here instead of being cleared, so the map already handed
		// to the previous widget is never changed afterwards.
		temp = new LinkedHashMap<String, String>();
		for (FxpgLevel fxpgLevel : DataMgr.getInstance().getRiskLevelDc()) {
			temp.put(fxpgLevel.getLevel_name(), fxpgLevel.getLevel_value());
		}
		riskLevelLabel.setKeyValues(temp);

		SelectOne projectResultLabel = (SelectOne) findViewById(R.id.projectResultLabel);
		temp = new LinkedHashMap<String, String>();
		for (FxpgLevel fxpgLevel : DataMgr.getInstance().getProjectResultDc()) {
			temp.put(fxpgLevel.getLevel_name(), fxpgLevel.getLevel_value());
		}
		projectResultLabel.setKeyValues(temp);
	}

	/**
	 * 删除已批量选择的
	 * 
	 */
	public void delByIds(final FxpgListAdapter adapter,
			final BasePageBo<Risk> bo) {
		// When the adapter reports no selected ids, nothing is sent and only a toast is shown.
		if (StringUtils.isEmptyOrNull(adapter.getIdsList())) {
			TipUtils.showToast(mActivity, "请至少选择一项");
		} else {
			TipUtils.showProgressDialog(mActivity, "正在删除");
			// Deletion posts to the same URL as addFxpg, and only the flag value tells them apart:
			// "4" here, "3" there.
			HttpRequest request = new HttpRequest(
					ServiceUrlConfig.URL_REQUEST_FXPG_ADD);
			// All selected ids travel in the single projectId parameter, in whatever form
			// getIdsList returns them.
			request.addParam("projectId", adapter.getIdsList());
			request.addParam("flag", "4");
			request.addParam("userOrgCode",
					AppContextUtil.getValue(mActivity, "orgcode"));
			request.addParam("username",
					AppContextUtil.getValue(mActivity, "username"));
			AddPublicParam.addParam(request, mActivity);
			AsyncTask<Void, Void, String> asyncTask = new AsyncHttpTask(
					request, new DefaultHttpTaskCallBack(mActivity) {
						@Override
						public void onSuccess(String result) {
							// A TypeToken over the plain BaseResponse class yields the same Type
							// as BaseResponse.class. Gson returns null for a null or empty body,
							// and the null checks below cover that case.
							Type type = new TypeToken<BaseResponse>() {
							}.getType();
							Gson gson = new Gson();
							BaseResponse resp = gson
									.<BaseResponse> fromJson(result, type);
							if (resp != null && "0".equals(resp.getStatus())) {
								// Rows leave the page's shared dataList only after the server
								// reports status "0", so a failed delete keeps both the list and
								// the selection. removeAll matches by equals, so getDelObjs must
								// hold the same or equal Risk objects as dataList. The selection
								// is cleared before the redraw so that no stale ticks remain.
								bo.dataList.removeAll(adapter.getDelObjs());
								adapter.clearObjs();
								adapter.notifyDataSetChanged();
								TipUtils.showToast(mActivity, "删除成功");
							} else if (resp != null) {
								// Any other status shows the server's desc text. A null response
								// shows no message, but the dialog below is still closed.
								TipUtils.showToast(mActivity, resp.getDesc());
							}
							TipUtils.hideProgressDialog();
						}
					});
			asyncTask.execute();
		}
	}

	/**
	 * 初始化风险排查数据
	 * 
	 */
	public void initFxpgUpdate(Risk risk) {

		InputField projectName = (InputField) findViewById(R.id.projectName);
		// The three option maps must be in place before setValueByKey runs further down, because
		// the Risk supplies level names and those names are the map keys.
		SelectOne projectLevelLabel = (SelectOne) findViewById(R.id.projectLevelLabel);
		Map<String, String> temp = new LinkedHashMap<String, String>();
		for (FxpgLevel fxpgLevel : DataMgr.getInstance().getProjectLevelDc()) {
			temp.put(fxpgLevel.getLevel_name(), fxpgLevel.getLevel_value());
		}
		projectLevelLabel.setKeyValues(temp);

		SelectOne riskLevelLabel = (SelectOne) findViewById(R.id.riskLevelLabel);
		temp = new LinkedHashMap<String, String>();
		for (FxpgLevel fxpgLevel : DataMgr.getInstance().getRiskLevelDc()) {
			temp.put(fxpgLevel.getLevel_name(), fxpgLevel.getLevel_value());
		}
		riskLevelLabel.setKeyValues(temp);

		SelectOne projectResultLabel = (SelectOne) findViewById(R.id.projectResultLabel);
		temp = new LinkedHashMap<String, String>();
		for (FxpgLevel fxpgLevel : DataMgr.getInstance().getProjectResultDc()) {
			temp.put(fxpgLevel.getLevel_name(), fxpgLevel.getLevel_value());
		}
		projectResultLabel.setKeyValues(temp);
		InputField projectAddress = (InputField) findViewById(R.id.projectAddress);
		InputField relateHousehold = (InputField) findViewById(R.id.relateHousehold);
		InputField riskDesciption = (InputField) findViewById(R.id.riskDesciption);
		InputField unstableFact = (InputField) findViewById(R.id.unstableFact);
		InputField remark = (InputField) findViewById(R.id.remark);
		// 初始化值
		projectName.setValue(risk.getProjectName());
		// Levels are selected by their stored label name, while text fields receive their values
		// directly.
		projectLevelLabel.setValueByKey(risk.getProjectLevelLabel());
		projectAddress.setValue(risk.getProjectAddress());
		relateHousehold.setValue(risk.getRelateHousehold());
		riskLevelLabel.setValueByKey(risk.getRiskLevelLabel());
		riskDesciption.setValue(risk.getRiskDesciption());
		unstableFact.setValue(risk.getUnstableFact());
		projectResultLabel.setValueByKey(risk.getProjectResultLabel());
		remark.setValue(risk.getRemark());
		// The org tree takes display text and id separately, so orgName is set as the text and
		// orgId as the value; checkForm later reads only the value.
		SelectTree orgType = (SelectTree) findViewById(R.id.orgType);
		orgType.setText(risk.getOrgName());
		orgType.setValue(risk.getOrgId());

	}

	/**
	 * Read-only view: each label shows the level names stored on the Risk, so no option maps are
	 * loaded. Unlike initFxpgUpdate, this view has no org field.
	 */
	public void initFxpgDetail(Risk risk) {

		OutputLable projectName = (OutputLable) findViewById(R.id.projectName);

		OutputLable projectLevelLabel = (OutputLable) findViewById(R.id.projectLevelLabel);

		OutputLable projectAddress = (OutputLable) findViewById(R.id.projectAddress);
		OutputLable relateHousehold = (OutputLable) findViewById(R.id.relateHousehold);
		OutputLable riskLevelLabel = (OutputLable) findViewById(R.id.riskLevelLabel);
		OutputLable riskDesciption = (OutputLable) findViewById(R.id.riskDesciption);
		OutputLable unstableFact = (OutputLable) findViewById(R.id.unstableFact);
		OutputLable projectResultLabel = (OutputLable) findViewById(R.id.projectResultLabel);
		OutputLable remark = (OutputLable) findViewById(R.id.remark);
		// 初始化值
		projectName.setValue(risk.getProjectName());
		projectLevelLabel.setValue(risk.getProjectLevelLabel());
		projectAddress.setValue(risk.getProjectAddress());
		relateHousehold.setValue(risk.getRelateHousehold());
		riskLevelLabel.setValue(risk.getRiskLevelLabel());
		riskDesciption.setValue(risk.getRiskDesciption());
		unstableFact.setValue(risk.getUnstableFact());
		projectResultLabel.setValue(risk.getProjectResultLabel());
		remark.setValue(risk.getRemark());
	}

	/**
	 * 新增风险排查
	 * 
	 */
	public void addFxpg() {
		// The dialog is shown before the widgets are read. No field rules are applied here, so
		// they belong in checkForm.
		TipUtils.showProgressDialog(mActivity, "正在添加");
		InputField projectName = (InputField) findViewById(R.id.projectName);
		SelectOne projectLevelLabel = (SelectOne) findViewById(R.id.projectLevelLabel);
		InputField projectAddress = (InputField) findViewById(R.id.projectAddress);
		InputField relateHousehold = (InputField) findViewById(R.id.relateHousehold);
		SelectOne riskLevelLabel = (SelectOne) findViewById(R.id.riskLevelLabel);
		InputField riskDesciption = (InputField) findViewById(R.id.riskDesciption);
		InputField unstableFact = (InputField) findViewById(R.id.unstableFact);
		SelectOne projectResultLabel = (SelectOne) findViewById(R.id.projectResultLabel);
		InputField remark = (InputField) findViewById(R.id.remark);
		SelectTree orgType = (SelectTree) findViewById(R.id.orgType);
		HttpRequest request = new HttpRequest(
				ServiceUrlConfig.URL_REQUEST_FXPG_ADD);

		// The same add URL serves deleting with flag "4"; "3" is what this method sends.
		request.addParam("flag", "3");
		request.addParam("projectName", projectName.getValue());
		request.addParam("projectLevel", projectLevelLabel.getValue());
		request.addParam("projectAddress", projectAddress.getValue());
		request.addParam("relateHousehold", relateHousehold.getValue());
		request.addParam("riskLevel", riskLevelLabel.getValue());
		request.addParam("riskDesciption", riskDesciption.getValue());
		request.addParam("unstableFact", unstableFact.getValue());
		request.addParam("projectResult", projectResultLabel.getValue());
		request.addParam("remark", remark.getValue());
		request.addParam("projectResult", projectResultLabel.getValue());
		request.addParam("orgId", orgType.getValue());
		request.addParam("userOrgCode",
				AppContextUtil.getValue(mActivity, "orgcode"));
		request.addParam("username",
				AppContextUtil.getValue(mActivity, "username"));
		AddPublicParam.addParam(request, mActivity);
		AsyncTask<Void, Void, String> asyncTask = new AsyncHttpTask(request,
				new DefaultHttpTaskCallBack(mActivity) {
					@Override
					public void onSuccess(String result) {
						Type type = new TypeToken<BaseResponse>() {
						}.getType();
						Gson gson = new Gson();
						BaseResponse resp = gson.<BaseResponse> fromJson(
								result, type);
						// Same parsing and status rule as in delByIds: status "0" counts as
						// success, and any other non-null reply shows its desc.
						if (resp != null && "0".equals(resp.getStatus())) {
							// The refresh flag is set on the shared DataMgr before the list screen
							// is opened.
							DataMgr.getInstance().setRefreshList(true);
							// The list screen is started without intent flags, unlike in update,
							// so it is pushed onto the back stack on top of this form.
							mActivity.startActivity(new Intent(mActivity,
									FxpgActivity.class));
							TipUtils.showToast(mActivity, "操作成功");
						} else if (resp != null) {
							TipUtils.showToast(mActivity, resp.getDesc());
						}
						TipUtils.hideProgressDialog();
					}
				});
		asyncTask.execute();
	}

	/**
	 * 验证表单
	 */
	public boolean checkForm() {
		// Checks run in screen order and stop at the first empty field, so at most one toast
		// appears per call. The three SelectOne levels are not checked.
		boolean result = false;
		SelectTree orgType = (SelectTree) findViewById(R.id.orgType);
		// The org must be chosen first. An empty or null value on the org tree fails before any
		// text field is looked at.
		if (StringUtils.isEmptyOrNull(orgType.getValue())) {
			TipUtils.showToast(mActivity, "请选择单位!");
			return result;
		}
		InputField projectName = (InputField) findViewById(R.id.projectName);
		if (StringUtils.isEmptyOrNull(projectName.getValue())) {
			TipUtils.showToast(mActivity, "项目名称不能为空！");
			return result;
		}
		InputField projectAddress = (InputField) findViewById(R.id.projectAddress);
		if (StringUtils.isEmptyOrNull(projectAddress.getValue())) {
			TipUtils.showToast(mActivity, "项目实施地点不能为空！");
			return result;
		}
		InputField relateHousehold = (InputField) findViewById(R.id.relateHousehold);
		if (StringUtils.isEmptyOrNull(relateHousehold.getValue())) {
			TipUtils.showToast(mActivity, "涉及区域户数不能为空!");
			return result;
		}
		InputField riskDesciption = (InputField) findViewById(R.id.riskDesciption);
		if (StringUtils.isEmptyOrNull(riskDesciption.getValue())) {
			TipUtils.showToast(mActivity, "存在风险不能为空");
			return result;
		}
		InputField unstableFact = (InputField) findViewById(R.id.unstableFact);
		if (StringUtils.isEmptyOrNull(unstableFact.getValue())) {
			TipUtils.showToast(mActivity, "潜在的不稳定因素不能为空!");
			return result;
		}
		InputField remark = (InputField) findViewById(R.id.remark);
		if (StringUtils.isEmptyOrNull(remark.getValue())) {
			TipUtils.showToast(mActivity, "备注不能为空!");
			return result;
		}
		// Reached only when the org and all six text fields are non-empty.
		return true;
	}

	/**
	 * 修改风险排查
	 * 
	 */
	public void update(String projectId) {
		// Builds the same field set as addFxpg, but sends it to the update URL with the record's
		// projectId as the first parameter.
		TipUtils.showProgressDialog(mActivity, "正在修改");
		InputField projectName = (InputField) findViewById(R.id.projectName);
		SelectOne projectLevelLabel = (SelectOne) findViewById(R.id.projectLevelLabel);
		InputField projectAddress = (InputField) findViewById(R.id.projectAddress);
		InputField relateHousehold = (InputField) findViewById(R.id.relateHousehold);
		SelectOne riskLevelLabel = (SelectOne) findViewById(R.id.riskLevelLabel);
		InputField riskDesciption = (InputField) findViewById(R.id.riskDesciption);
		InputField unstableFact = (InputField) findViewById(R.id.unstableFact);
		SelectOne projectResultLabel = (SelectOne) findViewById(R.id.projectResultLabel);
		InputField remark = (InputField) findViewById(R.id.remark);
		SelectTree orgType = (SelectTree) findViewById(R.id.orgType);
		HttpRequest request = new HttpRequest(
				ServiceUrlConfig.URL_REQUEST_FXPG_UPDATE);
		// projectId is taken from the caller as given and is not checked here.
		request.addParam("projectId", projectId);
		request.addParam("flag", "3");
		request.addParam("projectName", projectName.getValue());
		request.addParam("projectLevel", projectLevelLabel.getValue());
		request.addParam("projectAddress", projectAddress.getValue());
		request.addParam("relateHousehold", relateHousehold.getValue());
		request.addParam("riskLevel", riskLevelLabel.getValue());
		request.addParam("riskDesciption", riskDesciption.getValue());
		request.addParam("unstableFact", unstableFact.getValue());
		request.addParam("projectResult", projectResultLabel.getValue());
		request.addParam("remark", remark.getValue());
		request.addParam("projectResult", projectResultLabel.getValue());
		request.addParam("orgId", orgType.getValue());
		request.addParam("userOrgCode",
				AppContextUtil.getValue(mActivity, "orgcode"));
		request.addParam("username",
				AppContextUtil.getValue(mActivity, "username"));
		AddPublicParam.addParam(request, mActivity);
		AsyncTask<Void, Void, String> asyncTask = new AsyncHttpTask(request,
				new DefaultHttpTaskCallBack(mActivity) {
					@Override
					public void onSuccess(String result) {
						Type type = new TypeToken<BaseResponse>() {
						}.getType();
						Gson gson = new Gson();
						BaseResponse resp = gson.<BaseResponse> fromJson(
								result, type);
						// Same status rule as addFxpg: only "0" refreshes the list and navigates
						// away, and any other non-null reply shows desc.
						if (resp != null && "0".equals(resp.getStatus())) {
							// As in addFxpg, the shared refresh flag is set before the list screen
							// is started.
							DataMgr.getInstance().setRefreshList(true);
							Intent intent = new Intent(mActivity,
									FxpgActivity.class);
							// FLAG_ACTIVITY_CLEAR_TOP means that if an FxpgActivity already exists
							// in the task, the activities above it, including this edit screen,
							// are finished. No second list is stacked.
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							mActivity.startActivity(intent);
							TipUtils.showToast(mActivity, "修改成功");
						} else if (resp != null) {
							TipUtils.showToast(mActivity, resp.getDesc());
						}
						// Runs after either outcome, so the dialog closes whether the update
						// succeeded or the server returned an error status.
						TipUtils.hideProgressDialog();
					}
				});
		asyncTask.execute();
	}

}
