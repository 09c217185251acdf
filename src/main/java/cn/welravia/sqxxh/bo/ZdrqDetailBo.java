/*
 * Shows a key-crowd record read-only and registers visits. initDetailField loads flag 1 into
 * output labels and keeps the reply in resp. checkForm validates the visit date and content.
 * addVisitor posts flag 5, then on success clears the content and calls initDetailField again, so
 * resp and the labels are loaded afresh.
 */
package cn.welravia.sqxxh.bo;

import android.app.Activity;

import cn.welravia.foundation.http.HttpRequest;
import cn.welravia.foundation.http.task.AsyncHttpTask;
import cn.welravia.foundation.http.task.DefaultHttpTaskCallBack;
import cn.welravia.foundation.util.AppContextUtil;
import cn.welravia.foundation.util.StringUtils;
import cn.welravia.foundation.util.TipUtils;
import cn.welravia.foundation.widget.DatePicker;
import cn.welravia.foundation.widget.InputField;
import cn.welravia.foundation.widget.OutputLable;
import cn.welravia.sqxxh.ServiceUrlConfig;
import cn.welravia.sqxxh.mgr.AddPublicParam;
import cn.welravia.sqxxh.resp.BaseResponse;
import cn.welravia.sqxxh.resp.ZdrqResp;
import cn.welravia.sqxxh.zz.R;

import com.google.gson.Gson;

/**
 * 重点人群详情及走访登记。接口URL_REQUEST_ZDRQ，flag：1详情，5新增走访记录
 */
public class ZdrqDetailBo extends BaseBo {

	/** 已加载的详情（含走访记录） */
	public ZdrqResp resp;

	public ZdrqDetailBo(Activity mActivity) {
		super(mActivity);
	}

	public void initDetailField(String importId) {
		TipUtils.showProgressDialog(mActivity, "正在获取数据");
		HttpRequest request = new HttpRequest(ServiceUrlConfig.URL_REQUEST_ZDRQ);
		request.addParam("flag", "1");
		request.addParam("importId", importId);
		AddPublicParam.addParam(request, mActivity);
		new AsyncHttpTask(request, new DefaultHttpTaskCallBack(mActivity) {
			@Override
			public void onSuccess(String json) {
				TipUtils.hideProgressDialog();
				ZdrqResp detail = new Gson().fromJson(json, ZdrqResp.class);
				// On failure resp keeps its earlier value; only a status "0" reply replaces it.
				if (detail == null || !"0".equals(detail.getStatus())) {
					TipUtils.showToast(mActivity, detail == null ? "获取数据失败" : detail.getDesc());
					return;
				}
				resp = detail;
				// Gender "F" is shown as 女, and any other value, null included, as 男.
				ZdrqResp.Crowd crowd = detail.getResult();
				((OutputLable) findViewById(R.id.name)).setValue(crowd.getName());
				((OutputLable) findViewById(R.id.gender)).setValue("F".equals(crowd.getGender()) ? "女" : "男");
				((OutputLable) findViewById(R.id.identityCard)).setValue(crowd.getIdentityCard());
				((OutputLable) findViewById(R.id.address)).setValue(crowd.getAddress());
				((OutputLable) findViewById(R.id.rqType)).setValue(crowd.getRqType());
				((OutputLable) findViewById(R.id.remark)).setValue(crowd.getRemark());
			}
		}).execute();
	}

	/**
	 * 走访记录表单
	 */
	public boolean checkForm() {
		DatePicker visitDate = (DatePicker) findViewById(R.id.visitDate);
		InputField content = (InputField) findViewById(R.id.content);
		// The date is checked before the content, and only the first empty field gets an error.
		if (StringUtils.isEmptyOrNull(visitDate.getDate())) {
			visitDate.setError("走访日期不能为空");
			return false;
		}
		if (StringUtils.isEmptyOrNull(content.getValue())) {
			content.setError("走访情况不能为空");
			return false;
		}
		return true;
	}

	/**
	 * 新增走访记录，成功后重新加载详情
	 */
	public void addVisitor(final String importId) {
		TipUtils.showProgressDialog(mActivity, "正在保存");
		// Final so the callback can clear it after a successful save.
		final InputField content = (InputField) findViewById(R.id.content);
		HttpRequest request = new HttpRequest(ServiceUrlConfig.URL_REQUEST_ZDRQ);
		// Only importId, date, content and username go with the flag, plus whatever AddPublicParam
		// adds.
		request.addParam("importId", importId);
		request.addParam("visitDate", ((DatePicker) findViewById(R.id.visitDate)).getDate());
		request.addParam("content", content.getValue());
		request.addParam("username", AppContextUtil.getValue(mActivity, "username"));
		request.addParam("flag", "5");
		AddPublicParam.addParam(request, mActivity);
		new AsyncHttpTask(request, new DefaultHttpTaskCallBack(mActivity) {
			@Override
			public void onSuccess(String json) {
				TipUtils.hideProgressDialog();
				BaseResponse result = new Gson().fromJson(json, BaseResponse.class);
				if (result != null && "0".equals(result.getStatus())) {
					content.setValue("");
					TipUtils.showToast(mActivity, "添加成功");
					// The reload shows its own progress dialog and replaces resp.
					initDetailField(importId);
				} else if (result != null) {
					TipUtils.showToast(mActivity, result.getDesc());
				}
			}
		}).execute();
	}
}
