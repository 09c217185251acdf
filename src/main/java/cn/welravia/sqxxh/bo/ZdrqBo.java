/*
 * Fills and saves the key-crowd form. initZdrq prefills from a selected resident, initDetailField
 * loads an existing record with flag 1, checkForm validates the required fields and onAdd posts
 * flag 4 with the form values. Both init paths first set up the gender and type selectors and
 * record ciRsId, which onAdd sends back, so one of them must run before saving. A successful save
 * flags the list for refresh and starts the list activity.
 */
package cn.welravia.sqxxh.bo;

import android.app.Activity;
import android.content.Intent;

import cn.welravia.foundation.http.HttpRequest;
import cn.welravia.foundation.http.task.AsyncHttpTask;
import cn.welravia.foundation.http.task.DefaultHttpTaskCallBack;
import cn.welravia.foundation.util.AppContextUtil;
import cn.welravia.foundation.util.StringUtils;
import cn.welravia.foundation.util.TipUtils;
import cn.welravia.foundation.widget.InputField;
import cn.welravia.foundation.widget.SelectOne;
import cn.welravia.sqxxh.ServiceUrlConfig;
import cn.welravia.sqxxh.mgr.AddPublicParam;
import cn.welravia.sqxxh.mgr.DataMgr;
import cn.welravia.sqxxh.resp.BaseResponse;
import cn.welravia.sqxxh.resp.PartyMan;
import cn.welravia.sqxxh.resp.ZdrqResp;
import cn.welravia.sqxxh.zz.ImportantCrowdActivity;
import cn.welravia.sqxxh.zz.R;

import com.google.gson.Gson;

/**
 * 重点人群新增、修改。接口URL_REQUEST_ZDRQ，flag：1详情（importId），4保存（ids为空时新增）
 */
public class ZdrqBo extends BaseBo {

	/** 重点人群类型，取值即名称 */
	private static final String[] TYPES = { "刑满释放人员", "社区矫正人员", "吸毒人员", "重点上访人员",
			"精神障碍患者" };

	/** 对应的居民 */
	private String ciRsId;

	public ZdrqBo(Activity mActivity) {
		super(mActivity);
	}

	/**
	 * Gender shows Chinese labels but stores M or F; the type selector uses each name as both
	 * label and value, so the stored type is the display text.
	 */
	private void initOptions() {
		((SelectOne) findViewById(R.id.gender)).setKeyValues(new String[] { "男", "女" },
				new String[] { "M", "F" });
		((SelectOne) findViewById(R.id.rqType)).setKeyValues(TYPES, TYPES);
	}

	/**
	 * 新增：以选中的居民填写表单
	 */
	public void initZdrq(PartyMan man) {
		// The selectors get their options before any value is set on them.
		initOptions();
		// Kept for onAdd, which sends it as ciRsId.
		ciRsId = man.getCiRsId();
		((InputField) findViewById(R.id.name)).setValue(man.getIName());
		((SelectOne) findViewById(R.id.gender)).setValue(man.getIGender());
		((InputField) findViewById(R.id.identityCard)).setValue(man.getIIdentityCard());
		((InputField) findViewById(R.id.address)).setValue(man.getIHouseSource());
	}

	/**
	 * 修改：加载详情填写表单
	 */
	public void initDetailField(String importId) {
		// Options are set before the request, so they are in place when the asynchronous reply
		// fills the selectors.
		initOptions();
		TipUtils.showProgressDialog(mActivity, "正在获取数据");
		HttpRequest request = new HttpRequest(ServiceUrlConfig.URL_REQUEST_ZDRQ);
		request.addParam("flag", "1");
		request.addParam("importId", importId);
		AddPublicParam.addParam(request, mActivity);
		new AsyncHttpTask(request, new DefaultHttpTaskCallBack(mActivity) {
			@Override
			public void onSuccess(String json) {
				TipUtils.hideProgressDialog();
				ZdrqResp resp = new Gson().fromJson(json, ZdrqResp.class);
				// A failed load only shows a toast; the form stays empty and ciRsId keeps its
				// earlier value.
				if (resp == null || !"0".equals(resp.getStatus())) {
					TipUtils.showToast(mActivity, resp == null ? "获取数据失败" : resp.getDesc());
					return;
				}
				ZdrqResp.Crowd crowd = resp.getResult();
				// Overwrites ciRsId so a later onAdd sends the loaded record's resident.
				ciRsId = crowd.getCiRsId();
				((InputField) findViewById(R.id.name)).setValue(crowd.getName());
				((SelectOne) findViewById(R.id.gender)).setValue(crowd.getGender());
				((InputField) findViewById(R.id.identityCard)).setValue(crowd.getIdentityCard());
				((InputField) findViewById(R.id.address)).setValue(crowd.getAddress());
				((SelectOne) findViewById(R.id.rqType)).setValue(crowd.getRqType());
				((InputField) findViewById(R.id.remark)).setValue(crowd.getRemark());
			}
		}).execute();
	}

	public boolean checkForm() {
		InputField name = (InputField) findViewById(R.id.name);
		InputField identityCard = (InputField) findViewById(R.id.identityCard);
		InputField address = (InputField) findViewById(R.id.address);
		// Checks stop at the first empty field and put the error on that field; remark, gender and
		// type are not checked.
		if (StringUtils.isEmptyOrNull(name.getValue())) {
			name.setError("姓名不能为空");
			return false;
		}
		if (StringUtils.isEmptyOrNull(identityCard.getValue())) {
			identityCard.setError("身份证号不能为空");
			return false;
		}
		if (StringUtils.isEmptyOrNull(address.getValue())) {
			address.setError("现住址不能为空");
			return false;
		}
		return true;
	}

	/**
	 * 保存；importId为null时新增
	 */
	public void onAdd(String importId) {
		TipUtils.showProgressDialog(mActivity, "正在保存");
		HttpRequest request = new HttpRequest(ServiceUrlConfig.URL_REQUEST_ZDRQ);
		request.addParam("ids", importId);
		request.addParam("ciRsId", ciRsId);
		request.addParam("name", ((InputField) findViewById(R.id.name)).getValue());
		request.addParam("gender", ((SelectOne) findViewById(R.id.gender)).getValue());
		request.addParam("identityCard", ((InputField) findViewById(R.id.identityCard)).getValue());
		request.addParam("address", ((InputField) findViewById(R.id.address)).getValue());
		request.addParam("rqType", ((SelectOne) findViewById(R.id.rqType)).getValue());
		request.addParam("remark", ((InputField) findViewById(R.id.remark)).getValue());
		// Org code and username come from the stored app values and are sent in addition to
		// AddPublicParam's parameters.
		request.addParam("userOrgCode", AppContextUtil.getValue(mActivity, "orgcode"));
		request.addParam("username", AppContextUtil.getValue(mActivity, "username"));
		request.addParam("flag", "4");
		AddPublicParam.addParam(request, mActivity);
		new AsyncHttpTask(request, new DefaultHttpTaskCallBack(mActivity) {
			@Override
			public void onSuccess(String json) {
				TipUtils.hideProgressDialog();
				BaseResponse resp = new Gson().fromJson(json, BaseResponse.class);
				// A null parse result only hides the progress dialog and shows no message.
				if (resp != null && "0".equals(resp.getStatus())) {
					DataMgr.getInstance().setRefreshList(true);
					mActivity.startActivity(new Intent(mActivity, ImportantCrowdActivity.class));
					TipUtils.showToast(mActivity, "保存成功");
				} else if (resp != null) {
					TipUtils.showToast(mActivity, resp.getDesc());
				}
			}
		}).execute();
	}
}
