/*
 * Screen logic for adding, viewing, editing and deleting Black records through one service
 * endpoint family, with the flag parameter choosing the action: "1" for a list page, "2" for one
 * record, "3" for save and "4" for delete. The level, type and event-type lookup lists come from a
 * list response and are cached in DataMgr, where the add, edit and detail views read them. Each
 * network call shows a progress dialog, parses the JSON with Gson and treats status "0" as
 * success. The view methods look up widgets by id, so they must run after the matching layout is
 * on screen.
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
import cn.welravia.foundation.widget.DatePicker;
import cn.welravia.foundation.widget.InputField;
import cn.welravia.foundation.widget.OutputLable;
import cn.welravia.foundation.widget.SelectOne;
import cn.welravia.foundation.widget.SelectTree;
import cn.welravia.foundation.widget.pageView.bo.BasePageBo;
import cn.welravia.sqxxh.ServiceUrlConfig;
import cn.welravia.sqxxh.adapter.ZdcsListAdapter;
import cn.welravia.sqxxh.mgr.AddPublicParam;
import cn.welravia.sqxxh.mgr.DataMgr;
import cn.welravia.sqxxh.resp.BaseResponse;
import cn.welravia.sqxxh.resp.ZdcsDetailResp;
import cn.welravia.sqxxh.resp.ZdcsResp;
import cn.welravia.sqxxh.resp.ZdcsResp.Black;
import cn.welravia.sqxxh.resp.ZdcsResp.BlackLevel;
import cn.welravia.sqxxh.resp.ZdcsResp.BlackType;
import cn.welravia.sqxxh.resp.ZdcsResp.EventType;
import cn.welravia.sqxxh.zz.R;
import cn.welravia.sqxxh.zz.ZdcsActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds no state of its own: the host activity and view lookup come from BaseBo, and shared
 * lookups and the refresh flag live in DataMgr.
 */
public class ZdcsBo extends BaseBo {

	public ZdcsBo(Activity mActivity) {
		super(mActivity);
	}

	/**
	 * 初始化详情视图
	 */
	public void initZdcs(Black black) {
		OutputLable balckName = (OutputLable) findViewById(R.id.balckName);
		OutputLable deadlineStr = (OutputLable) findViewById(R.id.deadlineStr);
		OutputLable blackLevelLabel = (OutputLable) findViewById(R.id.blackLevelLabel);
		OutputLable blackKindLabel = (OutputLable) findViewById(R.id.blackKindLabel);
		OutputLable department = (OutputLable) findViewById(R.id.department);
		OutputLable first_leader_name = (OutputLable) findViewById(R.id.first_leader_name);
		OutputLable first_leader_duty = (OutputLable) findViewById(R.id.first_leader_duty);
		OutputLable second_leader_name = (OutputLable) findViewById(R.id.second_leader_name);
		OutputLable second_leader_duty = (OutputLable) findViewById(R.id.second_leader_duty);
		OutputLable job_header = (OutputLable) findViewById(R.id.job_header);
		OutputLable job_header_duty = (OutputLable) findViewById(R.id.job_header_duty);
		OutputLable main_problem = (OutputLable) findViewById(R.id.main_problem);
		OutputLable basicSituation = (OutputLable) findViewById(R.id.basicSituation);
		OutputLable eventType = (OutputLable) findViewById(R.id.eventType);

		balckName.setValue(black.getBlackName());
		deadlineStr.setValue(black.getDeadlineStr());
		blackLevelLabel.setValue(black.getBlackLevelLabel());
		blackKindLabel.setValue(black.getBlackKindLabel());
		department.setValue(black.getDepartment());
		first_leader_name.setValue(black.getLeaderName1());
		first_leader_duty.setValue(black.getLeaderDuty1());
		second_leader_name.setValue(black.getLeaderName2());
		second_leader_duty.setValue(black.getLeaderDuty2());
		job_header.setValue(black.getCaptainName());
		job_header_duty.setValue(black.getCaptainDuty());
		main_problem.setValue(black.getProblem());
		basicSituation.setValue(black.getRemediationProgress());

		OutputLable orgType = (OutputLable) findViewById(R.id.orgType);
		orgType.setValue(black.getOrgName());

		// The record holds the event-type code, not its text, so each cached event type is
		// compared by code and the matching remark is shown. The loop does not stop at the first
		// match, so with duplicate codes the last one wins. With no match, the label keeps
		// whatever text it already had.
		for (EventType entity : DataMgr.getInstance().getEventTypes()) {
			if (entity.getCOLUMN_VALUE().equals(black.getEventType())) {
				eventType.setValue(entity.getCOLUMN_VALUE_REMARK());
			}
		}

	}

	/**
	 * 从菜单打开新增页面时列表尚未取得场所级别、分类、事件类型，先取列表首页
	 */
	public void loadZdcsAddView() {
		if (!DataMgr.getInstance().getBlackLevels().isEmpty()) {
			initZdcsAddView();
			return;
		}
		// Asks for page 1 with pageSize 1 and open begin and end dates; the one row is ignored,
		// because only the levels, types and event types in the response are wanted.
		HttpRequest request = new HttpRequest(ServiceUrlConfig.URL_REQUEST_ZDCS_LIST);
		request.addParam("flag", "1");
		request.addParam("beginDate", "");
		request.addParam("endDate", "");
		request.addParam("pageNo", "1");
		request.addParam("pageSize", "1");
		AddPublicParam.addParam(request, mActivity);
		new AsyncHttpTask(request, new DefaultHttpTaskCallBack(mActivity) {
			@Override
			public void onSuccess(String json) {
				ZdcsResp resp = new Gson().fromJson(json, ZdcsResp.class);
				DataMgr.getInstance().setBlackLevels(resp.getLevels());
				DataMgr.getInstance().setBlackTypes(resp.getTypes());
				DataMgr.getInstance().setEventTypes(resp.getEventTypeDC());
				// Runs only after the cache is filled, so the selectors below never read an empty
				// DataMgr on this path.
				initZdcsAddView();
			}
		}).execute();
	}

	/**
	 * 新增页面初始化
	 */
	public void initZdcsAddView() {

		SelectOne blackLevelLabel = (SelectOne) findViewById(R.id.blackLevelLabel);
		Map<String, String> temp = new HashMap<String, String>();
		for (BlackLevel entity : DataMgr.getInstance().getBlackLevels()) {
			temp.put(entity.getLevel_name(), entity.getLevel_value());
		}
		blackLevelLabel.setKeyValues(temp);

		SelectOne blackKindLabel = (SelectOne) findViewById(R.id.blackKindLabel);
		temp = new HashMap<String, String>();
		for (BlackType entity : DataMgr.getInstance().getBlackTypes()) {
			temp.put(entity.getType_name(), entity.getType_value());
		}
		blackKindLabel.setKeyValues(temp);

		SelectOne eventType = (SelectOne) findViewById(R.id.eventType);
		temp = new HashMap<String, String>();
		for (EventType entity : DataMgr.getInstance().getEventTypes()) {
			// Event types are keyed by their remark text and map to their code, matching how
			// initZdcs turns a code back into text.
			temp.put(entity.getCOLUMN_VALUE_REMARK(), entity.getCOLUMN_VALUE());
		}
		eventType.setKeyValues(temp);
	}

	/**
	 * 初始化编辑视图
	 */
	public void initZdcsUpdateView(Black black) {
		// 编辑页面可对以下字段进行修改：
		// 所属社区、整治期限、黑点名称、事件类型、黑点级别、黑点分类、牵头责任单位、第一责任领导、领导职务、
		// 第二责任领导、领导职务、工作队长、单位职务、主要问题、基本情况
		InputField balckName = (InputField) findViewById(R.id.balckName);
		DatePicker deadlineStr = (DatePicker) findViewById(R.id.deadlineStr);
		SelectOne blackLevelLabel = (SelectOne) findViewById(R.id.blackLevelLabel);
		Map<String, String> temp = new HashMap<String, String>();
		for (BlackLevel entity : DataMgr.getInstance().getBlackLevels()) {
			temp.put(entity.getLevel_name(), entity.getLevel_value());
		}
		blackLevelLabel.setKeyValues(temp);
		// Level and kind are stored on the record as display text, so they are selected by key;
		// the event type is stored as a code, so it is selected by value below.
		blackLevelLabel.setValueByKey(black.getBlackLevelLabel());

		SelectOne blackKindLabel = (SelectOne) findViewById(R.id.blackKindLabel);
		temp = new HashMap<String, String>();
		for (BlackType entity : DataMgr.getInstance().getBlackTypes()) {
			temp.put(entity.getType_name(), entity.getType_value());
		}
		blackKindLabel.setKeyValues(temp);
		blackKindLabel.setValueByKey(black.getBlackKindLabel());

		SelectOne eventType = (SelectOne) findViewById(R.id.eventType);
		temp = new HashMap<String, String>();
		for (EventType entity : DataMgr.getInstance().getEventTypes()) {
			temp.put(entity.getCOLUMN_VALUE_REMARK(), entity.getCOLUMN_VALUE());
		}
		eventType.setKeyValues(temp);
		eventType.setValue(black.getEventType());

		InputField department = (InputField) findViewById(R.id.department);
		InputField first_leader_name = (InputField) findViewById(R.id.first_leader_name);
		InputField first_leader_duty = (InputField) findViewById(R.id.first_leader_duty);
		InputField second_leader_name = (InputField) findViewById(R.id.second_leader_name);
		InputField second_leader_duty = (InputField) findViewById(R.id.second_leader_duty);
		InputField job_header = (InputField) findViewById(R.id.job_header);
		InputField job_header_duty = (InputField) findViewById(R.id.job_header_duty);
		InputField main_problem = (InputField) findViewById(R.id.main_problem);
		InputField basicSituation = (InputField) findViewById(R.id.basicSituation);

		balckName.setValue(black.getBlackName());
		// Keeps the record id on the name field so update can send it back as blackId without a
		// separate field.
		balckName.setValueId(black.getBlackId());
		deadlineStr.setValue(black.getDeadlineStr());
		department.setValue(black.getDepartment());
		first_leader_name.setValue(black.getLeaderName1());
		first_leader_duty.setValue(black.getLeaderDuty1());
		second_leader_name.setValue(black.getLeaderName2());
		second_leader_duty.setValue(black.getLeaderDuty2());
		job_header.setValue(black.getCaptainName());
		job_header_duty.setValue(black.getCaptainDuty());
		main_problem.setValue(black.getProblem());
		basicSituation.setValue(black.getRemediationProgress());

		SelectTree orgType = (SelectTree) findViewById(R.id.orgType);
		// The tree selector needs both the id, which is submitted as orgId, and the name, which is
		// what the user sees.
		orgType.setValue(black.getOrgId());
		orgType.setText(black.getOrgName());
	}

	/**
	 * 根据选中的id删除
	 */
	public void delByIds(final ZdcsListAdapter adapter,
			final BasePageBo<Black> bo) {
		// With nothing checked, only a toast is shown and no request or progress dialog is
		// started.
		if (StringUtils.isEmptyOrNull(adapter.getIdsList())) {
			TipUtils.showToast(mActivity, "请至少选择一项");
		} else {
			TipUtils.showProgressDialog(mActivity, "正在删除");
			HttpRequest request = new HttpRequest(
					ServiceUrlConfig.URL_REQUEST_ZDCS_DEL);
			// The selected ids are sent as the one string the adapter builds; the server applies
			// the delete action because of flag "4".
			request.addParam("del_ids", adapter.getIdsList());
			request.addParam("userOrgCode",
					AppContextUtil.getValue(mActivity, "orgcode"));
			request.addParam("username",
					AppContextUtil.getValue(mActivity, "username"));
			request.addParam("flag", "4");

			AddPublicParam.addParam(request, mActivity);

			AsyncTask<Void, Void, String> task = new AsyncHttpTask(request,
					new DefaultHttpTaskCallBack(mActivity) {

						@Override
						public void onSuccess(String json) {
							Type type = new TypeToken<BaseResponse>() {
							}.getType();
							Gson gson = new Gson();

							BaseResponse response = gson.fromJson(json, type);

							if (response != null
									&& "0".equals(response.getStatus())) {
								// The checked objects must be removed from the list before
								// clearObjs runs; clearing first would lose the set of objects to
								// remove.
								bo.dataList.removeAll(adapter.getDelObjs());
								adapter.clearObjs();
								adapter.notifyDataSetChanged();
								TipUtils.showToast(mActivity, "删除成功");
							} else if (response != null) {
								TipUtils.showToast(mActivity,
										response.getDesc());
							}

							TipUtils.hideProgressDialog();
						}

					});

			task.execute();
		}
	}

	/**
	 * 根据id修改
	 */
	public void update(String id) {
		TipUtils.showProgressDialog(mActivity, "正在修改");

		InputField blackName = (InputField) findViewById(R.id.balckName);
		DatePicker deadlineStr = (DatePicker) findViewById(R.id.deadlineStr);
		SelectOne blackLevelLabel = (SelectOne) findViewById(R.id.blackLevelLabel);
		SelectOne blackKindLabel = (SelectOne) findViewById(R.id.blackKindLabel);
		InputField department = (InputField) findViewById(R.id.department);
		InputField first_leader_name = (InputField) findViewById(R.id.first_leader_name);
		InputField first_leader_duty = (InputField) findViewById(R.id.first_leader_duty);
		InputField second_leader_name = (InputField) findViewById(R.id.second_leader_name);
		InputField second_leader_duty = (InputField) findViewById(R.id.second_leader_duty);
		InputField job_header = (InputField) findViewById(R.id.job_header);
		InputField job_header_duty = (InputField) findViewById(R.id.job_header_duty);
		InputField main_problem = (InputField) findViewById(R.id.main_problem);
		InputField basicSituation = (InputField) findViewById(R.id.basicSituation);
		SelectOne eventType = (SelectOne) findViewById(R.id.eventType);
		SelectTree orgType = (SelectTree) findViewById(R.id.orgType);

		HttpRequest request = new HttpRequest(
				ServiceUrlConfig.URL_REQUEST_ZDCS_LIST);
		request.addParam("ids", id);
		// blackId is read back from the name field, where initZdcsUpdateView stored it.
		request.addParam("blackId", blackName.getValueId());
		request.addParam("blackName", blackName.getValue());
		// The deadline is read with getDate rather than getValue; checkForm tests the same getter
		// for emptiness.
		request.addParam("deadlineStr", deadlineStr.getDate());
		request.addParam("blackLevelLabel", blackLevelLabel.getValue());
		request.addParam("blackKindLabel", blackKindLabel.getValue());
		request.addParam("department", department.getValue());
		request.addParam("first_leader_name", first_leader_name.getValue());
		request.addParam("first_leader_duty", first_leader_duty.getValue());
		request.addParam("second_leader_name", second_leader_name.getValue());
		request.addParam("second_leader_duty", second_leader_duty.getValue());
		request.addParam("job_header", job_header.getValue());
		request.addParam("job_header_duty", job_header_duty.getValue());
		request.addParam("main_problem", main_problem.getValue());
		request.addParam("basicSituation", basicSituation.getValue());
		request.addParam("eventType", eventType.getValue());

		request.addParam("userOrgCode",
				AppContextUtil.getValue(mActivity, "orgcode"));
		request.addParam("username",
				AppContextUtil.getValue(mActivity, "username"));
		// orgId is the tree selector's value, that is the org id, not the displayed org name.
		request.addParam("orgId", orgType.getValue());
		request.addParam("flag", "3");

		AddPublicParam.addParam(request, mActivity);

		AsyncTask<Void, Void, String> task = new AsyncHttpTask(request,
				new DefaultHttpTaskCallBack(mActivity) {

					@Override
					public void onSuccess(String json) {
						Type type = new TypeToken<BaseResponse>() {
						}.getType();
						Gson gson = new Gson();

						BaseResponse response = gson.fromJson(json, type);

						if (response != null
								&& "0".equals(response.getStatus())) {
							// The refresh flag is set before ZdcsActivity opens, so that screen
							// can reload its list and show the saved change. This activity is not
							// finished here.
							DataMgr.getInstance().setRefreshList(true);
							mActivity.startActivity(new Intent(mActivity,
									ZdcsActivity.class));
							TipUtils.showToast(mActivity, "修改成功");
						} else if (response != null) {
							TipUtils.showToast(mActivity, response.getDesc());
						}

						TipUtils.hideProgressDialog();
					}

				});

		task.execute();
	}

	/**
	 * 根据id加载
	 */
	public void loadZdcs(String id, final boolean isEdit) {
		TipUtils.showProgressDialog(mActivity, "正在获取数据");

		HttpRequest request = new HttpRequest(
				ServiceUrlConfig.URL_REQUEST_ZDCS_LIST);
		request.addParam("flag", "2");
		request.addParam("blackId", id);

		AddPublicParam.addParam(request, mActivity);

		AsyncTask<Void, Void, String> task = new AsyncHttpTask(request,
				new DefaultHttpTaskCallBack(mActivity) {

					@Override
					public void onSuccess(String json) {
						Type type = new TypeToken<ZdcsDetailResp>() {
						}.getType();
						Gson gson = new Gson();

						ZdcsDetailResp response = gson.fromJson(json, type);

						if (response != null
								&& "0".equals(response.getStatus())) {
							// isEdit picks the target view: true fills input widgets through
							// initZdcsUpdateView, and false fills labels through initZdcs.
							if (isEdit) {
								initZdcsUpdateView(response.getResult());
							} else {
								initZdcs(response.getResult());
							}
						} else if (response != null) {
							TipUtils.showToast(mActivity, response.getDesc());
						}

						TipUtils.hideProgressDialog();
					}

				});

		task.execute();
	}

	/**
	 * 新增
	 */
	public void add() {
		TipUtils.showProgressDialog(mActivity, "正在新增");

		InputField blackName = (InputField) findViewById(R.id.balckName);
		DatePicker deadlineStr = (DatePicker) findViewById(R.id.deadlineStr);
		SelectOne blackLevelLabel = (SelectOne) findViewById(R.id.blackLevelLabel);
		SelectOne blackKindLabel = (SelectOne) findViewById(R.id.blackKindLabel);
		InputField department = (InputField) findViewById(R.id.department);
		InputField first_leader_name = (InputField) findViewById(R.id.first_leader_name);
		InputField first_leader_duty = (InputField) findViewById(R.id.first_leader_duty);
		InputField second_leader_name = (InputField) findViewById(R.id.second_leader_name);
		InputField second_leader_duty = (InputField) findViewById(R.id.second_leader_duty);
		InputField job_header = (InputField) findViewById(R.id.job_header);
		InputField job_header_duty = (InputField) findViewById(R.id.job_header_duty);
		InputField main_problem = (InputField) findViewById(R.id.main_problem);
		InputField basicSituation = (InputField) findViewById(R.id.basicSituation);
		SelectOne eventType = (SelectOne) findViewById(R.id.eventType);
		SelectTree orgType = (SelectTree) findViewById(R.id.orgType);

		HttpRequest request = new HttpRequest(
				ServiceUrlConfig.URL_REQUEST_ZDCS_LIST);
		// ids is sent empty on purpose; update sends the real id in the same field.
		request.addParam("ids", "");
		request.addParam("blackName", blackName.getValue());
		request.addParam("deadlineStr", deadlineStr.getDate());
		request.addParam("blackLevelLabel", blackLevelLabel.getValue());
		request.addParam("blackKindLabel", blackKindLabel.getValue());
		request.addParam("department", department.getValue());
		request.addParam("first_leader_name", first_leader_name.getValue());
		request.addParam("first_leader_duty", first_leader_duty.getValue());
		request.addParam("second_leader_name", second_leader_name.getValue());
		request.addParam("second_leader_duty", second_leader_duty.getValue());
		request.addParam("job_header", job_header.getValue());
		request.addParam("job_header_duty", job_header_duty.getValue());
		request.addParam("main_problem", main_problem.getValue());
		request.addParam("basicSituation", basicSituation.getValue());
		request.addParam("userOrgCode",
				AppContextUtil.getValue(mActivity, "orgcode"));
		request.addParam("username",
				AppContextUtil.getValue(mActivity, "username"));
		request.addParam("eventType", eventType.getValue());

		request.addParam("orgId", orgType.getValue());

		request.addParam("flag", "3");

		AddPublicParam.addParam(request, mActivity);

		AsyncTask<Void, Void, String> task = new AsyncHttpTask(request,
				new DefaultHttpTaskCallBack(mActivity) {

					@Override
					public void onSuccess(String json) {
						Type type = new TypeToken<BaseResponse>() {
						}.getType();
						Gson gson = new Gson();

						BaseResponse response = gson.fromJson(json, type);

						if (response != null
								&& "0".equals(response.getStatus())) {
							// As in update, the list screen is flagged for refresh and reopened
							// after a successful save.
							DataMgr.getInstance().setRefreshList(true);
							mActivity.startActivity(new Intent(mActivity,
									ZdcsActivity.class));
							TipUtils.showToast(mActivity, "新增成功");
						} else if (response != null) {
							TipUtils.showToast(mActivity, response.getDesc());
						}

						TipUtils.hideProgressDialog();
					}
				});

		task.execute();
	}

	/**
	 * Checks the required fields in a fixed order and stops at the first empty one, so only one
	 * error is shown at a time. Returns true only when every checked field holds text. Level, kind
	 * and event type are not checked.
	 */
	public boolean checkForm() {
		InputField blackName = (InputField) findViewById(R.id.balckName);
		DatePicker deadlineStr = (DatePicker) findViewById(R.id.deadlineStr);
		SelectOne blackLevel = (SelectOne) findViewById(R.id.blackLevelLabel);
		SelectOne blackKind = (SelectOne) findViewById(R.id.blackKindLabel);
		InputField department = (InputField) findViewById(R.id.department);
		InputField first_leader_name = (InputField) findViewById(R.id.first_leader_name);
		InputField first_leader_duty = (InputField) findViewById(R.id.first_leader_duty);
		InputField second_leader_name = (InputField) findViewById(R.id.second_leader_name);
		InputField second_leader_duty = (InputField) findViewById(R.id.second_leader_duty);
		InputField job_header = (InputField) findViewById(R.id.job_header);
		InputField job_header_duty = (InputField) findViewById(R.id.job_header_duty);
		InputField main_problem = (InputField) findViewById(R.id.main_problem);
		InputField basicSituation = (InputField) findViewById(R.id.basicSituation);
		SelectTree orgType = (SelectTree) findViewById(R.id.orgType);

		// The org tree is checked first and reported with a toast, because no setError is called
		// on the tree selector here; the other fields show their error on the widget itself.
		if (StringUtils.isEmptyOrNull(orgType.getValue())) {
			TipUtils.showToast(mActivity, "所属社区不能为空");
			return false;
		}

		if (StringUtils.isEmptyOrNull(blackName.getValue())) {
			blackName.setError("黑点名称不能为空");
			return false;
		}

		// The deadline is tested through getDate, the same value add and update send, so a date
		// that passes here is never sent empty.
		if (StringUtils.isEmptyOrNull(deadlineStr.getDate())) {
			deadlineStr.setError("整治期限不能为空");
			return false;
		}

		if (StringUtils.isEmptyOrNull(department.getValue())) {
			department.setError("责任单位不能为空");
			return false;
		}

		if (StringUtils.isEmptyOrNull(first_leader_name.getValue())) {
			first_leader_name.setError("第一责任领导不能为空");
			return false;
		}
		// Three different fields share the same job-title message. Which field is empty is shown
		// by where setError puts the error, not by the text.
		if (StringUtils.isEmptyOrNull(first_leader_duty.getValue())) {
			first_leader_duty.setError("单位职务不能为空");
			return false;
		}

		if (StringUtils.isEmptyOrNull(second_leader_name.getValue())) {
			second_leader_name.setError("第二责任领导不能为空");
			return false;
		}
		if (StringUtils.isEmptyOrNull(second_leader_duty.getValue())) {
			second_leader_duty.setError("单位职务不能为空");
			return false;
		}

		if (StringUtils.isEmptyOrNull(job_header.getValue())) {
			job_header.setError("工作队长不能为空");
			return false;
		}

		if (StringUtils.isEmptyOrNull(job_header_duty.getValue())) {
			job_header_duty.setError("单位职务不能为空");
			return false;
		}

		if (StringUtils.isEmptyOrNull(main_problem.getValue())) {
			main_problem.setError("主要问题不能为空");
			return false;
		}

		// basicSituation is the last check; it is filled from and sent as the record's remediation
		// progress.
		if (StringUtils.isEmptyOrNull(basicSituation.getValue())) {
			basicSituation.setError("整治情况不能为空");
			return false;
		}

		// Reached only when every field above is non-empty.
		return true;
	}

}
