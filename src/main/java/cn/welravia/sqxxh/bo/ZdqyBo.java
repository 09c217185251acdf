/*
 * Drives the key-enterprise screens. It fills read-only labels or editable fields from a
 * ZdqyResp.Enterprise, validates the form, and posts load, save and delete requests to one service
 * URL whose flag parameter picks the operation (2 detail, 3 save, 4 delete). loadZdqy fetches a
 * record asynchronously and passes it to initZdqyUpdate or initZdqyDetail, so the layout those
 * widget casts expect must already be showing. Each request shows a progress dialog that the
 * success callback hides, and treats status "0" as success. A successful save raises DataMgr's
 * refresh flag and opens ZdqyActivity, while a successful delete edits the caller's page data in
 * place.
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
import cn.welravia.sqxxh.adapter.ZdqyListAdapter;
import cn.welravia.sqxxh.mgr.AddPublicParam;
import cn.welravia.sqxxh.mgr.DataMgr;
import cn.welravia.sqxxh.resp.BaseResponse;
import cn.welravia.sqxxh.resp.ZdqyResp;
import cn.welravia.sqxxh.resp.ZdqydetailResp;
import cn.welravia.sqxxh.zz.R;
import cn.welravia.sqxxh.zz.ZdqyActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

public class ZdqyBo extends BaseBo {

	public ZdqyBo(Activity mActivity) {
		super(mActivity);
	}

	/**
	 * 重点企业详情页面
	 * 
	 * @param result
	 */
	public void initZdqyDetail(ZdqyResp.Enterprise result) {
		// Detail mode casts every field to OutputLable, so it needs the read-only layout; the same
		// ids are InputField, SelectOne or SelectTree in the edit layout.
		OutputLable type = (OutputLable) findViewById(R.id.type);
		OutputLable enterpriseName = (OutputLable) findViewById(R.id.enterpriseName);
		OutputLable address = (OutputLable) findViewById(R.id.address);
		OutputLable mainProduct = (OutputLable) findViewById(R.id.mainProduct);
		OutputLable approval = (OutputLable) findViewById(R.id.approval);
		OutputLable safetyMeasure = (OutputLable) findViewById(R.id.safetyMeasure);
		OutputLable remark = (OutputLable) findViewById(R.id.remark);

		enterpriseName.setValue(result.getEnterpriseName());
		address.setValue(result.getAddress());
		mainProduct.setValue(result.getMainProduct());
		approval.setValue(result.getApproval());
		safetyMeasure.setValue(result.getSafetyMeasure());
		remark.setValue(result.getRemark());
		// The detail view shows the readable type label, while the edit form selects by the type
		// code from getType.
		type.setValue(result.getTypeLabel());

		// Only the organisation name is shown here; the organisation id matters only when editing.
		OutputLable orgType = (OutputLable) findViewById(R.id.orgType);
		orgType.setValue(result.getOrgName());
	}

	/**
	 * 新增重点企业
	 * 
	 */
	public void initZdqyAdd() {
		SelectOne type = (SelectOne) findViewById(R.id.type);

		// 输入框
		Map<String, String> temp = new LinkedHashMap<String, String>();
		// A LinkedHashMap keeps the server's order of unit types in the dropdown. Keys are display
		// names and values are codes; if two types share a name, the later code replaces the
		// earlier one but the entry keeps its first position.
		for (ZdqyResp.UnitType unitType : DataMgr.getInstance().getUnitTypes()) {
			temp.put(unitType.getLevel_name(), unitType.getLevel_value());
		}
		type.setKeyValues(temp);
	}

	/**
	 * 修改重点企业
	 * 
	 * @param result
	 */
	public void initZdqyUpdate(ZdqyResp.Enterprise result) {
		SelectOne type = (SelectOne) findViewById(R.id.type);
		InputField enterpriseName = (InputField) findViewById(R.id.enterpriseName);
		InputField address = (InputField) findViewById(R.id.address);
		InputField mainProduct = (InputField) findViewById(R.id.mainProduct);
		InputField approval = (InputField) findViewById(R.id.approval);
		InputField safetyMeasure = (InputField) findViewById(R.id.safetyMeasure);
		InputField remark = (InputField) findViewById(R.id.remark);

		SelectTree orgType = (SelectTree) findViewById(R.id.orgType);

		// 输入框
		Map<String, String> temp = new LinkedHashMap<String, String>();
		// This is the same option list as initZdqyAdd. It is filled before setValue below, which
		// assigns the record's type code from among these values.
		for (ZdqyResp.UnitType unitType : DataMgr.getInstance().getUnitTypes()) {
			temp.put(unitType.getLevel_name(), unitType.getLevel_value());
		}
		type.setKeyValues(temp);

		type.setValue(result.getType());
		enterpriseName.setValue(result.getEnterpriseName());
		address.setValue(result.getAddress());
		mainProduct.setValue(result.getMainProduct());
		approval.setValue(result.getApproval());
		safetyMeasure.setValue(result.getSafetyMeasure());
		remark.setValue(result.getRemark());

		// The tree selector gets both the id, which updateZdqy later sends as orgId, and the name
		// to display.
		orgType.setValue(result.getOrgId());
		orgType.setText(result.getOrgName());
	}

	/**
	 * 获取重点企业详情,isEdit是true为编辑，false为详情
	 * 
	 * @param id
	 */
	public void loadZdqy(String id, boolean isEdit) {
		// 提示
		TipUtils.showProgressDialog(mActivity, "正在获取数据");

		// 请求网络
		HttpRequest request = new HttpRequest(
				ServiceUrlConfig.URL_REQUEST_ZDQY_LIST);
		// flag 2 asks the shared endpoint for one record's detail, keyed by unitId.
		request.addParam("flag", "2");
		request.addParam("unitId", id);
		// AddPublicParam appends the common parameters after the operation-specific ones.
		AddPublicParam.addParam(request, mActivity);

		// 实例化
		AsyncTask<Void, Void, String> task = new AsyncHttpTask(request,
				new DefaultHttpTaskCallBack(mActivity) {
					@Override
					public void onSuccess(String result) {
						Type type = new TypeToken<ZdqydetailResp>() {
						}.getType();
						Gson gson = new Gson();

						// Gson returns null for empty input, and the null check below turns that
						// into the fixed failure toast.
						ZdqydetailResp resp = gson.fromJson(result, type);

						// 解析数据
						if (resp != null && "0".equals(resp.getStatus())) {
							// 显示
							if (isEdit) {
								// Edit mode fills InputFields so the record can be changed and
								// resubmitted; otherwise the read-only labels are filled.
								initZdqyUpdate(resp.getResult());
							} else {
								initZdqyDetail(resp.getResult());
							}
						} else {
							// A parsed reply with a status other than "0" shows the server's desc
							// text; only an unparsed reply gets the fixed message.
							TipUtils.showToast(mActivity, resp == null ? "取得详细资料失败" : resp.getDesc());
						}

						// 隐藏提示
						TipUtils.hideProgressDialog();
					}
				});

		// 执行任务
		task.execute();
	}

	/**
	 * 新增/修改重点企业
	 */
	public void updateZdqy(String id) {
		// 提示
		TipUtils.showProgressDialog(mActivity, "正在提交数据");

		// 表单值
		SelectTree orgType = (SelectTree) findViewById(R.id.orgType);
		// This method reads the widgets that initZdqyUpdate filled or initZdqyAdd prepared, and
		// does no validation of its own; checkForm is the separate check.
		SelectOne type = (SelectOne) findViewById(R.id.type);
		InputField enterpriseName = (InputField) findViewById(R.id.enterpriseName);
		InputField address = (InputField) findViewById(R.id.address);
		InputField mainProduct = (InputField) findViewById(R.id.mainProduct);
		InputField approval = (InputField) findViewById(R.id.approval);
		InputField safetyMeasure = (InputField) findViewById(R.id.safetyMeasure);
		InputField remark = (InputField) findViewById(R.id.remark);

		// 请求网络
		HttpRequest request = new HttpRequest(
				ServiceUrlConfig.URL_REQUEST_ZDQY_LIST);
		// The record id goes out as ids, and flag 3 below makes the service treat the call as an
		// add or update.
		request.addParam("ids", id);

		request.addParam("type", type.getValue());
		request.addParam("enterpriseName", enterpriseName.getValue());
		request.addParam("address", address.getValue());
		request.addParam("mainProduct", mainProduct.getValue());
		request.addParam("approval", approval.getValue());
		request.addParam("safetyMeasure", safetyMeasure.getValue());
		request.addParam("remark", remark.getValue());

		// The user's organisation code and name come from values stored through AppContextUtil,
		// not from the form.
		request.addParam("userOrgCode",
				AppContextUtil.getValue(mActivity, "orgcode"));
		request.addParam("username",
				AppContextUtil.getValue(mActivity, "username"));

		request.addParam("orgId", orgType.getValue());

		request.addParam("flag", "3");

		AddPublicParam.addParam(request, mActivity);

		// 实例化
		AsyncTask<Void, Void, String> task = new AsyncHttpTask(request,
				new DefaultHttpTaskCallBack(mActivity) {
					@Override
					public void onSuccess(String result) {
						Type type = new TypeToken<BaseResponse>() {
						}.getType();
						Gson gson = new Gson();

						BaseResponse resp = gson.fromJson(result, type);

						// On status "0" the refresh flag tells the list screen to reload, and then
						// ZdqyActivity is started with a plain intent.
						if (resp != null && "0".equals(resp.getStatus())) {
							// 刷新列表
							DataMgr.getInstance().setRefreshList(true);

							// 修改成功，跳转至列表页
							Intent intent = new Intent(mActivity,
									ZdqyActivity.class);
							mActivity.startActivity(intent);
							TipUtils.showToast(mActivity, "操作成功");
						} else {
							TipUtils.showToast(mActivity, resp == null ? "修改失败" : resp.getDesc());
						}

						// 隐藏提示
						TipUtils.hideProgressDialog();
					}
				});

		// 执行任务
		task.execute();
	}

	/**
	 * 删除
	 * 
	 * @param adapter
	 * @param bo
	 */
	public void delByIds(final ZdqyListAdapter adapter,
			final BasePageBo<ZdqyResp.Enterprise> bo) {
		// 如果没有选中
		if (StringUtils.isEmptyOrNull(adapter.getIdsList())) {
			// Nothing is sent when no row is selected, and the early return also skips the
			// progress dialog.
			TipUtils.showToast(mActivity, "请至少选择一项");
			return;
		} else {
			// 提示
			TipUtils.showProgressDialog(mActivity, "正在删除");

			// 请求网络
			HttpRequest request = new HttpRequest(
					ServiceUrlConfig.URL_REQUEST_ZDQY_LIST);
			// The adapter's selected ids are sent as del_ids, together with flag 4.
			request.addParam("del_ids", adapter.getIdsList());
			request.addParam("userOrgCode",
					AppContextUtil.getValue(mActivity, "orgcode"));
			request.addParam("username", AppContextUtil.getValue(mActivity,
					"username"));
			request.addParam("flag", "4");

			AddPublicParam.addParam(request, mActivity);

			// 实例化
			AsyncTask<Void, Void, String> task = new AsyncHttpTask(request,
					new DefaultHttpTaskCallBack(mActivity) {
						@Override
						public void onSuccess(String result) {
							Type type = new TypeToken<BaseResponse>() {
							}.getType();
							Gson gson = new Gson();

							BaseResponse resp = gson.fromJson(result, type);

							// On success the deleted objects are removed from the page's own
							// dataList, the adapter is cleared through clearObjs and redrawn, so
							// the rows disappear without reloading from the server.
							if (resp != null && "0".equals(resp.getStatus())) {
								// 刷新页面
								bo.dataList.removeAll(adapter.getDelObjs());
								adapter.clearObjs();
								adapter.notifyDataSetChanged();
								TipUtils.showToast(mActivity, "删除成功");
							} else {
								TipUtils.showToast(mActivity, resp == null ? "删除失败" : resp.getDesc());
							}

							// 隐藏提示
							TipUtils.hideProgressDialog();
						}
					});

			// 执行任务
			task.execute();
		}
	}

	/**
	 * 表单校验
	 * 
	 * @return
	 */
	public boolean checkForm() {
		// Checks run in a fixed order and stop at the first empty field, so only one error shows
		// at a time. The type and remark fields are never checked.
		boolean checked = false;

		InputField enterpriseName = (InputField) findViewById(R.id.enterpriseName);
		InputField address = (InputField) findViewById(R.id.address);
		InputField mainProduct = (InputField) findViewById(R.id.mainProduct);

		InputField approval = (InputField) findViewById(R.id.approval);
		InputField safetyMeasure = (InputField) findViewById(R.id.safetyMeasure);

		SelectTree orgType = (SelectTree) findViewById(R.id.orgType);
		// The tree selector reports its error by toast, while the text inputs mark the field
		// itself with setError.
		if (StringUtils.isEmptyOrNull(orgType.getValue())) {
			TipUtils.showToast(mActivity, "所属社区不能为空");
		} else if (StringUtils.isEmptyOrNull(enterpriseName.getValue())) {
			enterpriseName.setError("单位名称不能为空");
		} else if (StringUtils.isEmptyOrNull(address.getValue())) {
			address.setError("单位所在地不能为空");
		} else if (StringUtils.isEmptyOrNull(mainProduct.getValue())) {
			mainProduct.setError("主要产品不能为空");
		} else if (StringUtils.isEmptyOrNull(approval.getValue())) {
			approval.setError("审批单位不能为空");
		}else if (StringUtils.isEmptyOrNull(safetyMeasure.getValue())) {
			safetyMeasure.setError("安全防范措施不能为空");
		} else {
			checked = true;
		}
		return checked;
	}
}
