/*
 * Drives the detail, add and edit screens for one ZdcsResp.Black record, plus deleting and listing
 * these records. Every method looks up form widgets by id in the current activity. The same ids
 * appear across layouts as OutputLable, InputField, DatePicker or SelectOne, so each method must
 * run against the layout whose widget types match its casts. Add and edit forms are filled by the
 * init methods, checked by checkForm and then sent by add or update. Each request is finished with
 * AddPublicParam and run on an AsyncHttpTask, and the JSON reply is parsed as a BaseResponse where
 * only status "0" counts as success.
 */
package cn.welravia.sqxxh.bo;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.BaseAdapter;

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
import cn.welravia.foundation.widget.pageView.bo.BasePageBo;
import cn.welravia.sqxxh.ServiceUrlConfig;
import cn.welravia.sqxxh.adapter.ImportantCrowdAdapter;
import cn.welravia.sqxxh.mgr.AddPublicParam;
import cn.welravia.sqxxh.mgr.DataMgr;
import cn.welravia.sqxxh.resp.BaseResponse;
import cn.welravia.sqxxh.resp.ZdcsResp;
import cn.welravia.sqxxh.zz.R;
import cn.welravia.sqxxh.zz.ZdcsActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 重点整治人群
 */
public class ImportantCrowdBo extends BaseBo {

	/**
	 * The activity goes to BaseBo, which keeps it as mActivity. Every method then uses it for
	 * widget lookup, toasts, progress dialogs, stored user values and starting ZdcsActivity.
	 */
	public ImportantCrowdBo(Activity mActivity) {
		super(mActivity);
	}

	/**
	 * Fills the read-only detail layout by copying thirteen getters of black into OutputLable
	 * widgets. A null black fails at the first getter, and a layout holding another widget type at
	 * any of these ids fails at its cast.
	 */
	public void initZdcs(ZdcsResp.Black black) {
		// 表单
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

		balckName.setValue(black.getBlackName());
		deadlineStr.setValue(black.getDeadlineStr());
		blackLevelLabel.setValue(black.getBlackLevelLabel());
		blackKindLabel.setValue(black.getBlackKindLabel());
		department.setValue(black.getDepartment());
		first_leader_name.setValue(black.getFirst_leader_name());
		first_leader_duty.setValue(black.getFirst_leader_duty());
		second_leader_name.setValue(black.getSecond_leader_name());
		second_leader_duty.setValue(black.getSecond_leader_duty());
		job_header.setValue(black.getJob_header());
		job_header_duty.setValue(black.getJob_header_duty());
		main_problem.setValue(black.getMain_problem());
		basicSituation.setValue(black.getBasicSituation());
	}

	/**
	 * 初始化重点人群新增页面
	 */
	public void initZdcsAddView() {
		// 表单
		SelectOne blackLevelLabel = (SelectOne) findViewById(R.id.blackLevelLabel);
		// Maps each black level's display name to its value, so the SelectOne shows names. HashMap
		// keeps no list order, and a repeated name keeps only the last value; for example levels
		// ("A","1") and ("A","2") leave A→2.
		Map<String, String> temp = new HashMap<String, String>();

		for (ZdcsResp.BlackLevel entity : DataMgr.getInstance().getBlackLevels()) {
			temp.put(entity.getLevel_name(), entity.getLevel_value());
		}
		blackLevelLabel.setKeyValues(temp);

		// A new map is built instead of clearing the first one, so the level map already handed to
		// blackLevelLabel is not changed by the kind entries.
		SelectOne blackKindLabel = (SelectOne) findViewById(R.id.blackKindLabel);
		temp = new HashMap<String, String>();

		for (ZdcsResp.BlackType entity : DataMgr.getInstance().getBlackTypes()) {
			temp.put(entity.getType_name(), entity.getType_value());
		}
		blackKindLabel.setKeyValues(temp);
	}

	/**
	 * 初始化重点人群编辑页面
	 */
	public void initZdcsUpdateView(ZdcsResp.Black black) {
		// 表单
		InputField balckName = (InputField) findViewById(R.id.balckName);
		DatePicker deadlineStr = (DatePicker) findViewById(R.id.deadlineStr);
		SelectOne blackLevelLabel = (SelectOne) findViewById(R.id.blackLevelLabel);

		// Builds the same name→value option maps as initZdcsAddView, then preselects the options
		// for the record being edited.
		Map<String, String> temp = new HashMap<String, String>();
		for (ZdcsResp.BlackLevel entity : DataMgr.getInstance().getBlackLevels()) {
			temp.put(entity.getLevel_name(), entity.getLevel_value());
		}

		blackLevelLabel.setKeyValues(temp);
		// The record's level label is matched against the map keys, which are display names rather
		// than values. This means the stored label must equal a level_name for the option to be
		// chosen.
		blackLevelLabel.setValueByKey(black.getBlackLevelLabel());

		SelectOne blackKindLabel = (SelectOne) findViewById(R.id.blackKindLabel);

		temp = new HashMap<String, String>();
		for (ZdcsResp.BlackType entity : DataMgr.getInstance().getBlackTypes()) {
			temp.put(entity.getType_name(), entity.getType_value());
		}
		blackKindLabel.setKeyValues(temp);
		blackKindLabel.setValueByKey(black.getBlackKindLabel());
		// The remaining text fields are looked up only after both select lists are set up, then
		// filled from the record in the same field order used by add and update.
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
		deadlineStr.setValue(black.getDeadlineStr());
		department.setValue(black.getDepartment());
		first_leader_name.setValue(black.getFirst_leader_name());
		first_leader_duty.setValue(black.getFirst_leader_duty());
		second_leader_name.setValue(black.getSecond_leader_name());
		second_leader_duty.setValue(black.getSecond_leader_duty());
		job_header.setValue(black.getJob_header());
		job_header_duty.setValue(black.getJob_header_duty());
		main_problem.setValue(black.getMain_problem());
		basicSituation.setValue(black.getBasicSituation());
	}

	/**
	 * 删除选中的重点人群
	 */
	public void del(final ImportantCrowdAdapter adapter,
			final BasePageBo<ZdcsResp.Black> bo) {

		// getHasCheckIds returns the checked record ids as one string. When it is empty or null, a
		// toast is shown and the method returns before any dialog opens, so nothing is left to
		// hide.
		String selectIds = adapter.getHasCheckIds();

		if (StringUtils.isEmptyOrNull(selectIds)) {
			TipUtils.showToast(mActivity, "请至少选择一项");
			return;
		}
		// This progress dialog is closed only inside onSuccess below, once the reply has been
		// parsed.
		TipUtils.showProgressDialog(mActivity, "正在删除");
		HttpRequest request = new HttpRequest(
				ServiceUrlConfig.URL_REQUEST_ZDRQ);
		// All selected ids travel in the single crowdId parameter. The flag value separates this
		// call from listResident's flag "3", which posts to the same URL.
		request.addParam("crowdId", selectIds);
		request.addParam("flag", "6");
		AddPublicParam.addParam(request, mActivity);

		AsyncTask<Void, Void, String> task = new AsyncHttpTask(request,
				new DefaultHttpTaskCallBack(mActivity) {

					@Override
					public void onSuccess(String result) {
						// A null result from Gson, such as for an empty reply, and any status
						// other than "0" both take the failure branch. Only a non-null reply has a
						// desc to show.
						Type jsonType = new TypeToken<BaseResponse>() {
						}.getType();
						Gson gson = new Gson();
						BaseResponse br = gson
								.fromJson(result, jsonType);
						if (br == null || !"0".equals(br.getStatus())) {
							if (br != null) {
								TipUtils.showToast(ImportantCrowdBo.this.mActivity, br.getDesc());
							}
						} else {
							// getDelObjs is read before clearObjs runs, so the page list loses the
							// deleted rows first. The adapter then drops its own selection state
							// and redraws.
							bo.dataList.removeAll(adapter.getDelObjs());
							adapter.clearObjs();
							adapter.notifyDataSetChanged();
							TipUtils.showToast(ImportantCrowdBo.this.mActivity, "删除成功");
							
						}
						// Runs on both branches, so the dialog closes whether the delete succeeded
						// or not.
						TipUtils.hideProgressDialog();
					}

				});
		task.execute();

	}

	/**
	 * Sends a query to the same endpoint as del. Every entry of param is cast to a String pair and
	 * copied into the request, so a null key or value throws at toString before anything is sent.
	 */
	public void listResident(final BaseAdapter adapter, final Map param) {
		HttpRequest request = new HttpRequest(
				ServiceUrlConfig.URL_REQUEST_ZDRQ);

		Set<?> set = param.entrySet();
		Iterator<?> it = set.iterator();
		while (it.hasNext()) {
			Entry<String, String> entry = (Entry<String, String>) it.next();
			request.addParam(entry.getKey().toString(),
					entry.getValue().toString());
		}

		// Unlike add and update, which read username and org code from AppContextUtil, this method
		// sends fixed literals. They are added after the caller's entries, together with flag "3".
		request.addParam("username", "sample-user");
		request.addParam("userOrgCode", "3502050111");
		request.addParam("flag", "3");

		AddPublicParam.addParam(request, mActivity);

		AsyncTask<Void, Void, String> task = new AsyncHttpTask(request,
				new DefaultHttpTaskCallBack(mActivity) {

					@Override
					public void onSuccess(String result) {
					}

				});
		task.execute();
	}

	/**
	 * Opens the progress dialog and then reads the edit form as it stands, without validating it.
	 * Callers run checkForm first so that empty fields are caught before the dialog appears.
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

		// add posts to this same update URL. The only difference is the ids parameter, which
		// carries this record's id here and is empty in add.
		HttpRequest request = new HttpRequest(
				ServiceUrlConfig.URL_REQUEST_ZDCS_UPDATE);

		request.addParam("ids", id);
		request.addParam("blackName", blackName.getValue());
		// The deadline is read with getDate, the same accessor checkForm tests for emptiness. The
		// other widgets are read with getValue.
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

		// Org code and username come from values stored under "orgcode" and "username" through
		// AppContextUtil.
		request.addParam("userOrgCode",
				AppContextUtil.getValue(mActivity, "orgcode"));
		request.addParam("username",
				AppContextUtil.getValue(mActivity, "username"));

		AddPublicParam.addParam(request, mActivity);

		AsyncTask<Void, Void, String> task = new AsyncHttpTask(request,
				new DefaultHttpTaskCallBack(mActivity) {

					@Override
					public void onSuccess(String result) {
						Type jsonType = new TypeToken<BaseResponse>() {
						}.getType();
						Gson gson = new Gson();
						BaseResponse br = gson.fromJson(result,
								jsonType);
						if (br == null || !"0".equals(br.getStatus())) {
							if (br != null) {
								TipUtils.showToast(ImportantCrowdBo.this.mActivity, br.getDesc());
							}
						} else {
							// The shared DataMgr refresh flag is set before ZdcsActivity is
							// started, so the flag is already true when that screen opens. The
							// success toast follows.
							DataMgr.getInstance().setRefreshList(true);
							ImportantCrowdBo.this.mActivity.startActivity(new Intent(ImportantCrowdBo.this.mActivity, ZdcsActivity.class));
							TipUtils.showToast(ImportantCrowdBo.this.mActivity, "修改成功");
							
						}
						// Closes the dialog opened at the top of update on both success and
						// failure.
						TipUtils.hideProgressDialog();
					}

				});
		task.execute();
	}

	/**
	 * Builds the same request as update from the same form widgets. Because ids is empty, the
	 * shared URL receives a new record rather than a change to an existing one.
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

		HttpRequest request = new HttpRequest(
				ServiceUrlConfig.URL_REQUEST_ZDCS_UPDATE);

		// 新增时不带记录 id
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

		AddPublicParam.addParam(request, mActivity);
		// This callback matches update's: it sets the refresh flag and opens ZdcsActivity on
		// status "0", shows desc otherwise, and hides the dialog in both cases.
		AsyncTask<Void, Void, String> task = new AsyncHttpTask(request,
				new DefaultHttpTaskCallBack(mActivity) {

					@Override
					public void onSuccess(String result) {
						Type jsonType = new TypeToken<BaseResponse>() {
						}.getType();
						Gson gson = new Gson();
						BaseResponse br = gson.fromJson(result,
								jsonType);
						if (br == null || !"0".equals(br.getStatus())) {
							if (br != null) {
								TipUtils.showToast(ImportantCrowdBo.this.mActivity, br.getDesc());
							}
						} else {
							DataMgr.getInstance().setRefreshList(true);
							ImportantCrowdBo.this.mActivity.startActivity(new Intent(ImportantCrowdBo.this.mActivity, ZdcsActivity.class));
							TipUtils.showToast(ImportantCrowdBo.this.mActivity, "新增成功");
							
						}
						TipUtils.hideProgressDialog();
					}

				});
		task.execute();
	}

	/**
	 * Tests the eleven text and date fields in a fixed order and stops at the first empty one.
	 * Only that widget gets an error message. For example, a filled name with an empty deadline
	 * marks the deadline and returns false without looking at department. The two SelectOne
	 * widgets are looked up but never tested.
	 */
	public boolean checkForm() {
		boolean isValid = false;
		// 表单
		InputField balckName = (InputField) findViewById(R.id.balckName);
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

		if (StringUtils.isEmptyOrNull(balckName.getValue())) {
			balckName.setError("黑点名称不能为空");
		} else if (StringUtils.isEmptyOrNull(deadlineStr.getDate())) {
			deadlineStr.setError("整治期限不能为空");
		} else if (StringUtils.isEmptyOrNull(department.getValue())) {
			department.setError("责任单位不能为空");
		} else if (StringUtils.isEmptyOrNull(first_leader_name.getValue())) {
			first_leader_name.setError("第一责任单位不能为空");
		} else if (StringUtils.isEmptyOrNull(first_leader_duty.getValue())) {
			first_leader_duty.setError("单位职务不能为空");
		} else if (StringUtils.isEmptyOrNull(second_leader_name.getValue())) {
			second_leader_name.setError("第二责任领导不能为空");
		} else if (StringUtils.isEmptyOrNull(second_leader_duty.getValue())) {
			second_leader_duty.setError("单位职务不能为空");
		} else if (StringUtils.isEmptyOrNull(job_header.getValue())) {
			job_header.setError("工作队长不能为空");
		} else if (StringUtils.isEmptyOrNull(job_header_duty.getValue())) {
			job_header_duty.setError("单位职务不能为空");
		} else if (StringUtils.isEmptyOrNull(main_problem.getValue())) {
			main_problem.setError("主要问题不能为空");
		} else if (StringUtils.isEmptyOrNull(basicSituation.getValue())) {
			basicSituation.setError("整治情况不能为空");
		} else {
			// Reached only when all eleven checks pass, which is the single path that makes the
			// result true.
			isValid = true;
		}
		return isValid;
	}
}
