/*
 * Drives a form for recording hazard items, as its prompt strings show, with three server calls on
 * the same URL told apart by the "flag" parameter. Flag "3" loads an existing record into the
 * form, flag "4" fills the option lists for a new record, and flag "2" submits the form. The two
 * loading paths store the parsed response in resp and write a state code under "curstate" in the
 * app context. saveOrUpdateAqyhWithLocation later reads resp, and checkForm later reads that state
 * code. A save without an entity therefore needs one of the loads to have finished first, and
 * saves always get a location fix before building the request.
 */
package cn.welravia.sqxxh.bo;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import cn.welravia.foundation.http.HttpRequest;
import cn.welravia.foundation.http.task.AsyncHttpTask;
import cn.welravia.foundation.http.task.AsyncUploadHttpTask;
import cn.welravia.foundation.http.task.DefaultHttpTaskCallBack;
import cn.welravia.foundation.util.AppContextUtil;
import cn.welravia.foundation.util.LogUtil;
import cn.welravia.foundation.util.NumUtil;
import cn.welravia.foundation.util.StringUtils;
import cn.welravia.foundation.util.TipUtils;
import cn.welravia.foundation.widget.DatePicker;
import cn.welravia.foundation.widget.ExtFile;
import cn.welravia.foundation.widget.InputField;
import cn.welravia.foundation.widget.SelectOne;
import cn.welravia.foundation.widget.SelectTree;
import cn.welravia.sqxxh.ServiceUrlConfig;
import cn.welravia.sqxxh.mgr.AddPublicParam;
import cn.welravia.sqxxh.mgr.DataMgr;
import cn.welravia.sqxxh.resp.AqyhDetailResp;
import cn.welravia.sqxxh.resp.AqyhResp;
import cn.welravia.sqxxh.resp.BaseResponse;
import cn.welravia.sqxxh.gridinfo.utils.GpsUtil;
import cn.welravia.sqxxh.zz.AqyhActivity;
import cn.welravia.sqxxh.zz.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 安全隐患业务类
 */
public class AqyhBo extends BaseBo {
	/**
	 * Parsed response from the most recent successful load. Both load callbacks set it, and
	 * setResp can replace it. saveOrUpdateAqyhWithLocation reads it for flowInsId and fallback
	 * coordinates whenever no entity is passed, so it must be non-null by then.
	 */
	private AqyhDetailResp resp;
	private int flag = 0;

	/**
	 * Passes the activity to BaseBo; every method here uses mActivity for dialogs, toasts,
	 * app-context values and starting activities.
	 */
	public AqyhBo(Activity mActivity) {
		super(mActivity);
	}

	/**
	 * Returns the same field as getResponse; it stays null until a load has parsed a response or
	 * setResp has been called.
	 */
	public AqyhDetailResp getResp() {
		return resp;
	}

	/**
	 * @param resp
	 *            the resp to set
	 */
	public void setResp(AqyhDetailResp resp) {
		this.resp = resp;
	}

	// 获得安全隐患详细信息
	public void getAqyhDetail(String flowInsId) {
		// Both branches of onSuccess close this dialog, whether parsing or form filling fails or
		// not.
		TipUtils.showProgressDialog(mActivity, "正在登录");

		HttpRequest request = new HttpRequest(
				ServiceUrlConfig.URL_REQUEST_AQYH);
		request.addParam("flowInsId", flowInsId);
		request.addParam("flag", "3");
		request.addParam("userOrgCode",
				AppContextUtil.getValue(mActivity.getApplicationContext(),
						"orgcode"));
		request.addParam("username",
				AppContextUtil.getValue(mActivity.getApplicationContext(),
						"username"));
		AddPublicParam.addParam(request, mActivity);
		AsyncHttpTask task = new AsyncHttpTask(request,
				new DefaultHttpTaskCallBack(mActivity) {

					@Override
					public void onSuccess(String json) {
						try {
							Type type = new TypeToken<AqyhDetailResp>() {
							}.getType();
							Gson gson = new Gson();
							AqyhDetailResp response = gson.fromJson(json, type);
							// resp is assigned before initAqyhDetail runs, so it keeps the parsed
							// response even when filling the form throws and the catch below runs.
							resp = response;
							initAqyhDetail(response);
							TipUtils.hideProgressDialog();
						} catch (Exception e) {
							// String.valueOf guards against a null exception message, which would
							// otherwise print as a missing argument to Log.d.
							Log.d("sqxxh", String.valueOf(e.getMessage()));
							TipUtils.showToast(mActivity,"系统异常，请稍后尝试...");
							TipUtils.hideProgressDialog();
						}
					}
				});
		task.execute();
	}

	/**
	 * Returns the same field as getResp.
	 */
	public AqyhDetailResp getResponse() {
		return resp;
	}

	/**
	 * 初始化新增安全隐患页面。
	 */
	public void initAqyhAddView() {
		TipUtils.showProgressDialog(mActivity, "正在获取数据。。");
		HttpRequest request = new HttpRequest(
				ServiceUrlConfig.URL_REQUEST_AQYH);
		request.addParam("flag", "4");
		request.addParam("userOrgCode",
				AppContextUtil.getValue(mActivity.getApplicationContext(),
						"orgcode"));
		request.addParam("username",
				AppContextUtil.getValue(mActivity.getApplicationContext(),
						"username"));
		AddPublicParam.addParam(request, mActivity);

		AsyncHttpTask task = new AsyncHttpTask(request,
				new DefaultHttpTaskCallBack(mActivity) {

					@Override
					public void onSuccess(String json) {
						try {
							// This is a plain substring test on the whole JSON text, not a field
							// check. Any response whose text contains "desc" anywhere, as a key or
							// inside a value, is handled as an error. The handling shows its desc,
							// closes the dialog and finishes the activity.
							if (json.contains("desc")) {
								Type type = new TypeToken<BaseResponse>() {
								}.getType();
								Gson gson = new Gson();
								BaseResponse baseResponse = gson.fromJson(json,
										type);
								TipUtils.showToast(mActivity,
										baseResponse.getDesc());
								TipUtils.hideProgressDialog();
								mActivity.finish();
							} else {
								Type type = new TypeToken<AqyhDetailResp>() {
								}.getType();
								Gson gson = new Gson();
								AqyhDetailResp response = gson.fromJson(json,
										type);
								// The response is stored so that a later save without an entity
								// can read flowInsId and coordinates from it.
								resp = response;
								// Options map display text to submitted value, and LinkedHashMap
								// keeps the server's order. A repeated display text keeps its
								// first position but takes the later value. For example, remarks
								// A→"1" then A→"2" give one option A that submits "2".
								Map<String, String> temp = new LinkedHashMap<String, String>();
								SelectOne projectLabel = (SelectOne) AqyhBo.this
										.findViewById(R.id.projectLabel);
								// getProjectDC is not null-checked; a null list throws in this
								// loop, and the catch below shows the generic error toast.
								for (AqyhDetailResp.AqyhProject project : response
										.getProjectDC()) {
									temp.put(project.getCOLUMN_VALUE_REMARK(),
											project.getCOLUMN_VALUE());
								}
								projectLabel.setKeyValues(temp);

								// 登记证件类型
								SelectOne certType = (SelectOne) AqyhBo.this
										.findViewById(R.id.certType);
								List<AqyhDetailResp.CertType> certTypeList = response
										.getCertTypeDC();
								// A null list leaves the selector as it was. Otherwise the first
								// option "未登记证件类型" maps to an empty value, which checkForm treats
								// as no type chosen, so no cert number is demanded. For example,
								// [{remark "X", value "01"}] gives the options {未登记证件类型:"",
								// X:"01"}.
								if (certTypeList != null) {
									Map<String, String> certTypeMap = new LinkedHashMap<String, String>();
									certTypeMap.put("未登记证件类型", "");
									if (certTypeList.size() > 0) {
										for (AqyhDetailResp.CertType cert : certTypeList) {
											certTypeMap
													.put(cert
															.getCOLUMN_VALUE_REMARK(),
															cert.getCOLUMN_VALUE());
										}
									}
									certType.setKeyValues(certTypeMap);
								}

								SelectOne nextStepInfoArray = (SelectOne) AqyhBo.this
										.findViewById(R.id.nextStepInfoArray);
								// A fresh map is needed here, because the project map was already
								// handed to projectLabel.
								temp = new LinkedHashMap<String, String>();
								// A null step list leaves the selector's previous options in
								// place; the same holds for the staff list below.
								if (response.getNextStepInfoList() != null) {
									for (AqyhDetailResp.AqyhNextStep nextStep : response
											.getNextStepInfoList()) {
										temp.put(nextStep.getFlowName(),
												nextStep.getFlowId());
									}
									nextStepInfoArray.setKeyValues(temp);
								}

								SelectOne nextStepStaffArray = (SelectOne) AqyhBo.this
										.findViewById(R.id.nextStepStaffArray);
								if (response.getNextStepStaffList() != null) {
									temp = new LinkedHashMap<String, String>();
									for (AqyhDetailResp.AqyhNextStaff nextStaff : response
											.getNextStepStaffList()) {
										temp.put(nextStaff.getStaffName(),
												nextStaff.getStaffId());
									}
									nextStepStaffArray.setKeyValues(temp);
								}

								DatePicker checkTimeStr = (DatePicker) AqyhBo.this
										.findViewById(R.id.checkTimeStr);
								InputField rectifyResult = (InputField) AqyhBo.this
										.findViewById(R.id.rectifyResult);
								InputField rummagerPhone = (InputField) AqyhBo.this
										.findViewById(R.id.rummagerPhone);
								InputField rectifyUser = (InputField) AqyhBo.this
										.findViewById(R.id.rectifyUser);
								// The inspection fields (check time, result, inspector, phone) are
								// hidden for a new record; initAqyhDetail shows them only for
								// current state "001".
								checkTimeStr.setVisibility(View.GONE);
								rectifyResult.setVisibility(View.GONE);
								rectifyUser.setVisibility(View.GONE);
								rummagerPhone.setVisibility(View.GONE);
								TipUtils.hideProgressDialog();
								// The state "003" stored here makes checkForm skip the extra
								// checks that apply only to state "001".
								AppContextUtil
										.setValue(mActivity, "curstate", "003");

							}
						} catch (Exception e) {
							// Unlike getAqyhDetail's catch, this one does not log the exception;
							// it only shows a toast and closes the dialog.
							TipUtils.showToast(mActivity,"系统异常，请稍后尝试...");
							TipUtils.hideProgressDialog();
						}
					}
				});
		task.execute();
	}

	/**
	 * 初始化详细安全隐患信息
	 */
	private void initAqyhDetail(AqyhDetailResp response) {
		// Writes every field of getSafetyRisk into its widget, then disables all of them and hides
		// the flow controls. Afterwards it re-enables a subset chosen by the flow state and
		// current state. getSafetyRisk and getFlowInfo are used without null checks, so a missing
		// section throws into getAqyhDetail's catch.
		Map<String, String> temp = new LinkedHashMap<String, String>();
		SelectTree orgType = (SelectTree) this.findViewById(R.id.orgType);
		// The org selector shows the org name as its text and holds the org id as the value that a
		// save submits as "orgs".
		orgType.setText(response.getSafetyRisk().getOrgName());
		orgType.setValue(response.getSafetyRisk().getOrgId());
		
		SelectOne projectLabel = (SelectOne) this
				.findViewById(R.id.projectLabel);
		// The project list is not null-checked. If it is missing, the exception reaches the
		// caller's catch, which logs it, shows the generic error toast and closes the dialog.
		for (AqyhDetailResp.AqyhProject project : response.getProjectDC()) {
			temp.put(project.getCOLUMN_VALUE_REMARK(),
					project.getCOLUMN_VALUE());
		}
		projectLabel.setKeyValues(temp);
		// The value is set after setKeyValues, so the options it is matched against are already in
		// place.
		projectLabel.setValue(response.getSafetyRisk().getProject());
		// 登记证件类型
		SelectOne certType = (SelectOne) this.findViewById(R.id.certType);
		List<AqyhDetailResp.CertType> certTypeList = response.getCertTypeDC();
		if (certTypeList != null) {
			Map<String, String> certTypeMap = new LinkedHashMap<String, String>();
			certTypeMap.put("未登记证件类型", "");
			if (certTypeList.size() > 0) {
				for (AqyhDetailResp.CertType cert : certTypeList) {
					certTypeMap.put(cert.getCOLUMN_VALUE_REMARK(),
							cert.getCOLUMN_VALUE());
				}
			}
			certType.setKeyValues(certTypeMap);
			// The stored cert type is applied only when a cert type list arrived; with a null list
			// the selector keeps whatever it had.
			certType.setValue(response.getSafetyRisk().getCertType());
		}

		InputField enterpriseName = (InputField) this
				.findViewById(R.id.enterpriseName);
		DatePicker createTime = (DatePicker) this.findViewById(R.id.createTime);
		InputField leader = (InputField) this.findViewById(R.id.leader);
		InputField address = (InputField) this.findViewById(R.id.address);
		DatePicker invDayStr = (DatePicker) this.findViewById(R.id.invDayStr);
		InputField mainSafetyRisk = (InputField) this
				.findViewById(R.id.mainSafetyRisk);
		InputField rectificationCondition = (InputField) this
				.findViewById(R.id.rectificationCondition);
		InputField remark = (InputField) this.findViewById(R.id.remark);
		InputField safetySupervior = (InputField) this
				.findViewById(R.id.safetySupervior);
		InputField mainProple = (InputField) this
				.findViewById(R.id.mainProple);
		InputField rectifyUser = (InputField) this
				.findViewById(R.id.rectifyUser);
		InputField addressColumn = (InputField) this
				.findViewById(R.id.addressColumn);
		InputField rectifyOrder = (InputField) this
				.findViewById(R.id.rectifyOrder);
		ExtFile attachments = (ExtFile) this.findViewById(R.id.attachments);
		// Attachments are always hidden in the record view; none of the later visibility changes
		// shows them again.
		attachments.setVisibility(View.GONE);

		enterpriseName.setValue(response.getSafetyRisk().getEnterpriseName());
		createTime.setValue(response.getSafetyRisk().getRegDayStr());
		leader.setValue(response.getSafetyRisk().getLeader());
		address.setValue(response.getSafetyRisk().getAddress());
		invDayStr.setValue(response.getSafetyRisk().getInvDayStr());
		mainSafetyRisk
				.setValue(response.getSafetyRisk().getMainSafetyRisk());
		rectificationCondition.setValue(response.getSafetyRisk()
				.getRectificationCondition());
		remark.setValue(response.getSafetyRisk().getRemark());
		safetySupervior
				.setValue(response.getSafetyRisk().getSafetySupervior());
		mainProple.setValue(response.getSafetyRisk().getMainProple());
		rectifyUser.setValue(response.getSafetyRisk().getRectifyUser());
		addressColumn.setValue(response.getSafetyRisk().getAddressColumn());
		rectifyOrder.setValue(response.getSafetyRisk().getRectifyOrder());

		InputField certNumber = (InputField) this
				.findViewById(R.id.certNumber);
		certNumber.setValue(response.getSafetyRisk().getCertNumber());

		DatePicker checkTimeStr = (DatePicker) this
				.findViewById(R.id.checkTimeStr);
		checkTimeStr.setValue(response.getSafetyRisk().getCheckTimeStr());
		InputField rectifyResult = (InputField) this
				.findViewById(R.id.rectifyResult);
		rectifyResult.setValue(response.getSafetyRisk().getRectifyResult());
		InputField rummagerPhone = (InputField) this
				.findViewById(R.id.rummagerPhone);
		rummagerPhone
				.setValue(response.getSafetyRisk().getRummagerPhone());
		SelectOne nextStepInfoArray = (SelectOne) this
				.findViewById(R.id.nextStepInfoArray);
		temp = new LinkedHashMap<String, String>();
		if (response.getNextStepInfoList() != null) {
			for (AqyhDetailResp.AqyhNextStep nextStep : response
					.getNextStepInfoList()) {
				temp.put(nextStep.getFlowName(), nextStep.getFlowId());
			}
			nextStepInfoArray.setKeyValues(temp);
		}
		
		SelectOne nextStepStaffArray = (SelectOne) this
				.findViewById(R.id.nextStepStaffArray);
		if (response.getNextStepStaffList() != null) {
			temp = new LinkedHashMap<String, String>();
			for (AqyhDetailResp.AqyhNextStaff nextStaff : response
					.getNextStepStaffList()) {
				temp.put(nextStaff.getStaffName(), nextStaff.getStaffId());
			}
			nextStepStaffArray.setKeyValues(temp);
		}

		// 设置不可编辑
		orgType.setEnabled(false);
		// Every field is locked first, and the state check at the end unlocks a subset. The org
		// selector needs both the widget and its inner editText disabled to stop input.
		orgType.editText.setEnabled(false);
		projectLabel.setEnable(false);
		createTime.setEnable(false);
		enterpriseName.setEditable(false);
		leader.setEditable(false);
		address.setEditable(false);
		invDayStr.setEnable(false);
		mainSafetyRisk.setEditable(false);
		rectificationCondition.setEditable(false);
		remark.setEditable(false);
		safetySupervior.setEditable(false);
		mainProple.setEditable(false);
		rectificationCondition.setEditable(false);
		rectifyUser.setEditable(false);
		rectifyOrder.setEditable(false);
		addressColumn.setEditable(false);
		certNumber.setEditable(false);
		certType.setEnable(false);

		checkTimeStr.setEnable(false);
		rectifyResult.setEditable(false);
		rectifyUser.setEditable(false);
		rummagerPhone.setEditable(false);

		// Flow controls, the inspection fields and the add and submit areas start hidden. Unless
		// the state check below matches, the record stays read-only with no submit area.
		nextStepInfoArray.setVisibility(View.GONE);
		nextStepStaffArray.setVisibility(View.GONE);
		checkTimeStr.setVisibility(View.GONE);
		rectifyResult.setVisibility(View.GONE);
		rectifyUser.setVisibility(View.GONE);
		rummagerPhone.setVisibility(View.GONE);
		LinearLayout addLayout = (LinearLayout) this
				.findViewById(R.id.addLayout);
		addLayout.setVisibility(View.GONE);

		LinearLayout submitLayout = (LinearLayout) this
				.findViewById(R.id.submitLayout);
		submitLayout.setVisibility(View.GONE);
		// The current state from the flow info is saved here, and checkForm reads it to decide
		// whether the inspection fields are required. Only flow state "000" or "004" leads to
		// anything being unlocked.
		AppContextUtil.setValue(mActivity, "curstate",
				response.getFlowInfo().getCurState());
		// 检查数据状态
		if ("000".equals(response.getFlowInfo().getState())
				|| "004".equals(response.getFlowInfo()
						.getState())) {
			// Current state "001" opens only the inspection fields plus rectificationCondition and
			// rectifyUser, and shows the next-step selectors and submit area. For example, state
			// "004" with current state "001" leaves the enterprise fields locked.
			if ("001".equals(response.getFlowInfo()
					.getCurState())) {
				rectifyUser.setEditable(true);
				rectificationCondition.setEditable(true);
				checkTimeStr.setVisibility(View.VISIBLE);
				rectifyResult.setVisibility(View.VISIBLE);
				rectifyUser.setVisibility(View.VISIBLE);
				rummagerPhone.setVisibility(View.VISIBLE);
				addLayout.setVisibility(View.VISIBLE);
				nextStepInfoArray.setVisibility(View.VISIBLE);
				nextStepStaffArray.setVisibility(View.VISIBLE);
				submitLayout.setVisibility(View.VISIBLE);
				checkTimeStr.setEnable(true);
				rectifyResult.setEditable(true);
				rectifyUser.setEditable(true);
				rummagerPhone.setEditable(true);
			} else {
				// 设置可编辑
				orgType.setEnabled(true);
				// Any other current state under flow state "000" or "004" unlocks every base field
				// but keeps the inspection fields hidden. For example, state "000" with current
				// state "002" takes this branch.
				orgType.editText.setEnabled(true);
				projectLabel.setEnable(true);
				createTime.setEnable(true);
				enterpriseName.setEditable(true);
				leader.setEditable(true);
				address.setEditable(true);
				invDayStr.setEnable(true);
				mainSafetyRisk.setEditable(true);
				rectificationCondition.setEditable(true);
				remark.setEditable(true);
				safetySupervior.setEditable(true);
				mainProple.setEditable(true);
				rectificationCondition.setEditable(true);
				rectifyUser.setEditable(true);
				rectifyOrder.setEditable(true);
				addressColumn.setEditable(true);
				certNumber.setEditable(true);
				certType.setEnable(true);

				checkTimeStr.setVisibility(View.GONE);
				rectifyResult.setVisibility(View.GONE);
				rectifyUser.setVisibility(View.GONE);
				rummagerPhone.setVisibility(View.GONE);
				addLayout.setVisibility(View.VISIBLE);
				nextStepInfoArray.setVisibility(View.VISIBLE);
				nextStepStaffArray.setVisibility(View.VISIBLE);
				submitLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Overload without attachments; passing null files makes the later request use AsyncHttpTask
	 * rather than the upload task.
	 */
	public void saveOrUpdateAqyh(final String commitType,
			final AqyhResp.AqyhEntity entity,
			final String currentCommitType, final String selectIds) {
		this.saveOrUpdateAqyh(commitType, entity, currentCommitType,
				selectIds, null);

	}

	/**
	 * Gets a location fix first, then hands every argument on to saveOrUpdateAqyhWithLocation
	 * with the coordinates as strings.
	 */
	public void saveOrUpdateAqyh(final String commitType,
			final AqyhResp.AqyhEntity entity,
			final String currentCommitType, final String selectIds,
			final Map<String, File> files) {
		// The request is only built from the location callback. Only onSuccess is handled here, so
		// if no fix is reported, this method sends nothing.
		TipUtils.showProgressDialog(mActivity, "正在获取当前位置。。");
		GpsUtil.getLongitudeALatitude(mActivity.getApplicationContext(),
				new GpsUtil.onBDlocationListener() {
					@Override
					public void onSuccess(double longitude, double latitude) {
						LogUtil.i("longitude:" + longitude + "  latitude:"
								+ latitude);
						// The coordinates are turned into strings by NumUtil.conversion before
						// they are passed on. An empty or null string later makes the save fall
						// back to the stored coordinates.
						saveOrUpdateAqyhWithLocation(commitType, entity,
								NumUtil.conversion(longitude),
								NumUtil.conversion(latitude),
								currentCommitType, selectIds, files);
					}
				});
	}

	// 新建、修改合并
	/**
	 * @param commitType
	 *            提交类型
	 * @param input
	 *            安全隐患实体信息
	 * @param longitude
	 * @param latitude
	 */
	public void saveOrUpdateAqyhWithLocation(final String commitType,
			final AqyhResp.AqyhEntity input, String longitude,
			String latitude, final String currentCommitType,
			final String selectIds, Map<String, File> files) {
		// Reads every form widget and builds a flag "2" request. It takes the record id and
		// coordinates from either the entity or resp, picks the next staff member, and sends the
		// request through the plain or upload task depending on files.
		TipUtils.showProgressDialog(mActivity, "正在处理中。。");
		SelectTree orgType = (SelectTree) this.findViewById(R.id.orgType);
		SelectOne projectLabel = (SelectOne) this
				.findViewById(R.id.projectLabel);
		InputField enterpriseName = (InputField) this
				.findViewById(R.id.enterpriseName);
		DatePicker regDayStr = (DatePicker) this.findViewById(R.id.createTime);
		InputField leader = (InputField) this.findViewById(R.id.leader);
		InputField address = (InputField) this.findViewById(R.id.address);
		DatePicker invDayStr = (DatePicker) this.findViewById(R.id.invDayStr);
		InputField mainSafetyRisk = (InputField) this
				.findViewById(R.id.mainSafetyRisk);
		InputField rectificationCondition = (InputField) this
				.findViewById(R.id.rectificationCondition);
		InputField remark = (InputField) this.findViewById(R.id.remark);
		InputField safetySupervior = (InputField) this
				.findViewById(R.id.safetySupervior);
		InputField mainProple = (InputField) this
				.findViewById(R.id.mainProple);
		InputField rectifyUser = (InputField) this
				.findViewById(R.id.rectifyUser);
		SelectOne nextStepInfoArray = (SelectOne) this
				.findViewById(R.id.nextStepInfoArray);
		SelectOne nextStepStaffArray = (SelectOne) this
				.findViewById(R.id.nextStepStaffArray);
		InputField rectifyOrder = (InputField) this
				.findViewById(R.id.rectifyOrder);
		InputField addressColumn = (InputField) this
				.findViewById(R.id.addressColumn);

		SelectOne certType = (SelectOne) this.findViewById(R.id.certType);
		InputField certNumber = (InputField) this
				.findViewById(R.id.certNumber);

		DatePicker checkTimeStr = (DatePicker) this
				.findViewById(R.id.checkTimeStr);
		InputField rectifyResult = (InputField) this
				.findViewById(R.id.rectifyResult);

		InputField rummagerPhone = (InputField) this
				.findViewById(R.id.rummagerPhone);
		// 通用请求参数
		HttpRequest req = new HttpRequest(
				ServiceUrlConfig.URL_REQUEST_AQYH);
		req.addParam("flag", "2");
		req.addParam("commitType", commitType);
		// A null entity means the record being saved is the one in resp, so resp must already be
		// loaded. In either branch a non-empty passed coordinate wins over the stored one. For
		// example, longitude "" with a stored "120.1" sends "120.1".
		if (input == null) {
			req.addParam("flowInsId", resp.getFlowInfo().getFlowInsId());
			if (longitude != null && !longitude.equals("")) {
				req.addParam("longitude", longitude);
			} else {
				req.addParam("longitude", resp.getSafetyRisk().getLongitude());
			}

			if (latitude != null && !latitude.equals("")) {
				req.addParam("latitude", latitude);
			} else {
				req.addParam("latitude", resp.getSafetyRisk().getLatitude());
			}
		} else {
			// With an entity, its input id is also sent as "ids", which the branch using resp
			// never sends.
			req.addParam("ids", input.getInputID());
			req.addParam("flowInsId", input.getFlowInsId());
			if (longitude != null && !longitude.equals("")) {
				req.addParam("longitude", longitude);
			} else {
				req.addParam("longitude", input.getLongitude());
			}

			if (latitude != null && !latitude.equals("")) {
				req.addParam("latitude", latitude);
			} else {
				req.addParam("latitude", input.getLatitude());
			}
		}

		LogUtil.i("currentCommitType:" + currentCommitType);
		LogUtil.i("commitType:" + commitType);
		LogUtil.i("selectIds:" + selectIds);
		// 如果是下一环节选择责任人
		if (currentCommitType != null && "-2".equals(currentCommitType)
				&& "1".equals(commitType)) {
			// When currentCommitType is "-2" and commitType is "1", the next staff member comes
			// from selectIds instead of the selector. A null or empty selectIds shows a toast,
			// closes the dialog and returns before any request is sent.
			if (selectIds == null || "".equals(selectIds)) {
				TipUtils.showToast(mActivity, "选择联系人不能为空!");
				TipUtils.hideProgressDialog();
				return;
			}
			req.addParam("nextStaffId", selectIds);
		} else {
			// In every other case, the staff member is the value chosen in the next-step staff
			// selector, which may be empty if no list was loaded.
			req.addParam("nextStaffId", nextStepStaffArray.getValue());
		}
		// 自定义参数
		req.addParam("orgs", orgType.getValue());
		// Values are read from the widgets as they stand, including hidden or locked ones. Date
		// widgets are read through getDate, and the other widgets through getValue.
		req.addParam("project", projectLabel.getValue());
		req.addParam("enterpriseName", enterpriseName.getValue());
		req.addParam("regDayStr", regDayStr.getDate());
		req.addParam("leader", leader.getValue());
		req.addParam("address", address.getValue());
		req.addParam("invDayStr", invDayStr.getDate());
		req.addParam("mainSafetyRisk", mainSafetyRisk.getValue());
		req.addParam("rectificationCondition",
				rectificationCondition.getValue());
		req.addParam("safetySupervior", safetySupervior.getValue());
		req.addParam("remark", remark.getValue());
		req.addParam("mainProple", mainProple.getValue());
		req.addParam("rectifyUser", rectifyUser.getValue());
		req.addParam("rectifyOrder", rectifyOrder.getValue());
		req.addParam("addressColumn", addressColumn.getValue());
		req.addParam("nextNodeId", nextStepInfoArray.getValue());
		req.addParam("userOrgCode",
				AppContextUtil.getValue(mActivity, "orgcode"));
		req.addParam("username", AppContextUtil.getValue(mActivity, "username"));

		req.addParam("certType", certType.getValue());
		req.addParam("certNumber", certNumber.getValue());
		req.addParam("checkTimeStr", checkTimeStr.getDate());
		req.addParam("rectifyResult", rectifyResult.getValue());
		req.addParam("rummagerPhone", rummagerPhone.getValue());

		AddPublicParam.addParam(req, mActivity);

		AsyncTask<Void, Void, String> task = null;
		// Any non-null map, even an empty one, is attached and makes the upload task handle the
		// request; only null uses the plain task.
		if (files != null) {
			req.putFile(files);
		}
		if (files == null) {
			task = new AsyncHttpTask(req, new DefaultHttpTaskCallBack(
					mActivity) {
				@Override
				public void onSuccess(String json) {
					// 创建类型标记
					Type type = new TypeToken<BaseResponse>() {
					}.getType();
					Gson gson = new Gson();
					// Status "0" counts as success: it sets the shared refresh flag in DataMgr and
					// opens AqyhActivity, and any other status shows the server's desc. Parsing
					// here has no try/catch, unlike the load callbacks, so the dialog is not
					// closed in this callback if parsing throws.
					BaseResponse response = gson.fromJson(json, type);
					if ("0".equals(response.getStatus())) {
						// 数据发生改变,刷新界面
						DataMgr.getInstance().setRefreshList(true);

						Intent intent = new Intent(mActivity,
								AqyhActivity.class);
						mActivity.startActivity(intent);
						TipUtils.showToast(mActivity, "操作成功");
					} else {
						TipUtils.showToast(mActivity, response.getDesc());
					}
					TipUtils.hideProgressDialog();
				}
			});
		} else {
			// Same success handling as the plain task above, but sent through AsyncUploadHttpTask
			// so that the attached files go with the request.
			task = new AsyncUploadHttpTask(req, new DefaultHttpTaskCallBack(
					mActivity) {
				@Override
				public void onSuccess(String json) {
					// 创建类型标记
					Type type = new TypeToken<BaseResponse>() {
					}.getType();
					Gson gson = new Gson();
					BaseResponse response = gson.fromJson(json, type);
					if ("0".equals(response.getStatus())) {
						// 数据发生改变,刷新界面
						DataMgr.getInstance().setRefreshList(true);

						Intent intent = new Intent(mActivity,
								AqyhActivity.class);
						mActivity.startActivity(intent);
						TipUtils.showToast(mActivity, "操作成功");
					} else {
						TipUtils.showToast(mActivity, response.getDesc());
					}
					TipUtils.hideProgressDialog();
				}
			});
		}

		if (task != null) {
			task.execute();
		}
	}

	/**
	 * Checks required fields in a fixed order. The else-if chain stops at the first missing one,
	 * so the user sees exactly one toast per call. A widget that is missing counts the same as an
	 * empty value. For example, with both the hazard item and the leader empty, only "隐患项目不能为空" is
	 * shown.
	 */
	public boolean checkForm() {
		boolean isRight = true;

		SelectOne projectLabel = (SelectOne) this
				.findViewById(R.id.projectLabel);

		DatePicker createTime = (DatePicker) this.findViewById(R.id.createTime);
		InputField enterpriseName = (InputField) this
				.findViewById(R.id.enterpriseName);
		InputField leader = (InputField) this.findViewById(R.id.leader);
		InputField address = (InputField) this.findViewById(R.id.address);
		DatePicker invDayStr = (DatePicker) this.findViewById(R.id.invDayStr);
		InputField mainSafetyRisk = (InputField) this
				.findViewById(R.id.mainSafetyRisk);
		InputField rectificationCondition = (InputField) this
				.findViewById(R.id.rectificationCondition);
		InputField rectifyOrder = (InputField) this
				.findViewById(R.id.rectifyOrder);
		InputField safetySupervior = (InputField) this
				.findViewById(R.id.safetySupervior);
		InputField mainProple = (InputField) this
				.findViewById(R.id.mainProple);

		InputField addressColumn = (InputField) this
				.findViewById(R.id.addressColumn);

		DatePicker rectifyCheckTime = (DatePicker) this
				.findViewById(R.id.checkTimeStr);
		InputField rectifyUser = (InputField) this
				.findViewById(R.id.rectifyUser);
		InputField rectifyResult = (InputField) this
				.findViewById(R.id.rectifyResult);
		InputField rummagerPhone = (InputField) this
				.findViewById(R.id.rummagerPhone);

		SelectOne certType = (SelectOne) this.findViewById(R.id.certType);
		InputField certNumber = (InputField) this
				.findViewById(R.id.certNumber);

		// 隐患项目
		if (projectLabel == null
				|| StringUtils.isEmptyOrNull(projectLabel.getValue())) {
			isRight = false;
			TipUtils.showToast(mActivity, "隐患项目不能为空");
		}
		// 登记日期
		else if (createTime == null
				|| StringUtils.isEmptyOrNull(createTime.getDate())) {
			isRight = false;
			TipUtils.showToast(mActivity, "隐患登记日期不能为空");
		}
		// 企业名称
		else if (enterpriseName == null
				|| StringUtils.isEmptyOrNull(enterpriseName.getValue())) {
			isRight = false;
			TipUtils.showToast(mActivity, "企业名称不能为空");
		}
		// 企业负责人
		else if (leader == null || StringUtils.isEmptyOrNull(leader.getValue())) {
			isRight = false;
			TipUtils.showToast(mActivity, "企业负责人不能为空");
		}
		// 企业地址
		else if (address == null
				|| StringUtils.isEmptyOrNull(address.getValue())) {
			isRight = false;
			TipUtils.showToast(mActivity, "企业地址不能为空");
		}
		// 已选证件类型时证件号必填
		else if (certType != null && !StringUtils.isEmptyOrNull(certType.getValue())
				&& (certNumber == null || StringUtils.isEmptyOrNull(certNumber.getValue()))) {
			isRight = false;
			TipUtils.showToast(mActivity, "证件号不能为空");
		}
		// 排查日期
		else if (invDayStr == null
				|| StringUtils.isEmptyOrNull(invDayStr.getDate())) {
			isRight = false;
			TipUtils.showToast(mActivity, "隐患排查日期不能为空");
		}
		// 主要安全隐患
		else if (mainSafetyRisk == null
				|| StringUtils.isEmptyOrNull(mainSafetyRisk.getValue())) {
			isRight = false;
			TipUtils.showToast(mActivity, "存在安全隐患不能为空");
		}
		// 安全整改指令
		else if (rectifyOrder == null
				|| StringUtils.isEmptyOrNull(rectifyOrder.getValue())) {
			isRight = false;
			TipUtils.showToast(mActivity, "整改指令不能为空");
		}
		// 村安全员
		else if (safetySupervior == null
				|| StringUtils.isEmptyOrNull(safetySupervior.getValue())) {
			isRight = false;
			TipUtils.showToast(mActivity, " 村（社区）村安全员不能为空");
		}
		// 主干
		else if (mainProple == null
				|| StringUtils.isEmptyOrNull(mainProple.getValue())) {
			isRight = false;
			TipUtils.showToast(mActivity, "村（社区）主干不能为空");
		} else {
			// The state is whatever the last load stored: "003" after initAqyhAddView, the flow's
			// current state after initAqyhDetail. Under "001", the inspection checks return false
			// at their first failure.
			String curState = AppContextUtil.getValue(mActivity, "curstate");
			if ("001".equals(curState)) {
				// 检查时间
				if (rectifyCheckTime == null
						|| StringUtils.isEmptyOrNull(rectifyCheckTime.getDate())) {
					TipUtils.showToast(mActivity, "检查时间不能为空");
					return false;

				}
				// 检查人
				else if (rectifyUser == null
						|| StringUtils.isEmptyOrNull(rectifyUser.getValue())) {
					TipUtils.showToast(mActivity, "检查人不能为空");
					return false;
				}
				// 检查情况
				else if (rectifyResult == null
						|| StringUtils.isEmptyOrNull(rectifyResult.getValue())) {
					TipUtils.showToast(mActivity, "检查情况不能为空");
					return false;
				}
				// 检查人联系方式
				else if (rummagerPhone == null
						|| StringUtils.isEmptyOrNull(rummagerPhone.getValue())) {
					TipUtils.showToast(mActivity, "检查人联系方式不能为空");
					return false;
				}
			}

			// The event location is checked only after every earlier check has passed. Unlike the
			// inspection checks it sets isRight instead of returning, but it is the last check, so
			// the result is the same.
			if (addressColumn == null
					|| StringUtils.isEmptyOrNull(addressColumn.getValue())) {
				isRight = false;
				TipUtils.showToast(mActivity, "事件发生地点不能为空");
			}
		}

		return isRight;
	}

}
