/*
 * Saves and deletes population records against the url given by the subclass, using flag "3" to
 * save and "13" to delete. Saving walks the subclass's field pairs and reads each control by its
 * type. Deleting sends the adapter's ticked ids. A successful save sets the refresh flag and opens
 * the list class. A successful delete drops the rows locally.
 */
package cn.welravia.sqxxh.zz.zzcity.bo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.welravia.foundation.http.HttpRequest;
import cn.welravia.foundation.http.task.AsyncHttpTask;
import cn.welravia.foundation.http.task.DefaultHttpTaskCallBack;
import cn.welravia.foundation.util.TipUtils;
import cn.welravia.foundation.widget.DatePicker;
import cn.welravia.foundation.widget.InputField;
import cn.welravia.foundation.widget.SelectOne;
import cn.welravia.foundation.widget.pageView.bo.BasePageBo;
import cn.welravia.sqxxh.bo.BaseBo;
import cn.welravia.sqxxh.mgr.AddPublicParam;
import cn.welravia.sqxxh.mgr.DataMgr;
import cn.welravia.sqxxh.resp.BaseResponse;
import cn.welravia.sqxxh.zz.zzcity.adapter.PopListAdapter;

import com.google.gson.Gson;

/**
 * 人口的保存与删除：flag为"3"保存（ids为修改的记录，新增时为空），"13"删除（del_ids）
 */
public abstract class PopBo extends BaseBo {

	/**
	 * Service URL and list activity, both fixed by the subclass constructor.
	 */
	private String url;
	private Class<?> list;

	public PopBo(Activity activity, String url, Class<?> list) {
		super(activity);
		this.url = url;
		this.list = list;
	}

	/** 修改时界面所带记录的id，新增时为空 */
	protected abstract String editingId();

	/** 参数名及表单中对应的控件id */
	protected abstract Object[][] fields();

	/**
	 * 读表单保存；“==请选择==”按未选提交
	 */
	public void saveResidentInfo(final String successMsg, String unused) {
		HttpRequest request = new HttpRequest(url);
		// An empty ids value means a new record; otherwise it is the id of the record being
		// edited.
		request.addParam("ids", editingId());
		for (Object[] field : fields()) {
			View view = findViewById((Integer) field[1]);
			// Any control that is neither InputField nor SelectOne is cast to DatePicker, so any
			// other view type throws ClassCastException.
			String value = view instanceof InputField ? ((InputField) view).getValue()
					: view instanceof SelectOne ? ((SelectOne) view).getValue()
							: ((DatePicker) view).getDate();
			// An unselected SelectOne showing "==请选择==" is sent as "", the same as an empty field.
			request.addParam((String) field[0], "==请选择==".equals(value) ? "" : value);
		}
		request.addParam("flag", "3");
		AddPublicParam.addParam(request, mActivity);
		TipUtils.showProgressDialog(mActivity, "正在提交数据");
		new AsyncHttpTask(request, new DefaultHttpTaskCallBack(mActivity) {
			@Override
			public void onSuccess(String json) {
				TipUtils.hideProgressDialog();
				BaseResponse resp = new Gson().fromJson(json, BaseResponse.class);
				if ("0".equals(resp.getStatus())) {
					TipUtils.showToast(mActivity, successMsg);
					DataMgr.getInstance().setRefreshList(true);
					// Sets the refresh flag before opening the list, so the list reloads with the
					// saved record.
					mActivity.startActivity(new Intent(mActivity, list));
				} else {
					TipUtils.showToast(mActivity, resp.getDesc());
				}
			}
		}).execute();
	}

	/**
	 * 删除列表中勾选的人员
	 */
	@SuppressWarnings("rawtypes")
	public void delDataByIds(final PopListAdapter adapter, final BasePageBo bo) {
		HttpRequest request = new HttpRequest(url);
		// The ids come from the adapter's ticked rows.
		request.addParam("del_ids", adapter.getIdsList());
		request.addParam("flag", "13");
		AddPublicParam.addParam(request, mActivity);
		TipUtils.showProgressDialog(mActivity, "正在删除");
		new AsyncHttpTask(request, new DefaultHttpTaskCallBack(mActivity) {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(String json) {
				TipUtils.hideProgressDialog();
				BaseResponse resp = new Gson().fromJson(json, BaseResponse.class);
				if ("0".equals(resp.getStatus())) {
					// Removes the ticked rows from the page data, then clears the selection, then
					// redraws. On failure nothing is removed and the selection is kept.
					bo.dataList.removeAll(adapter.getDelObjs());
					adapter.getDelObjs().clear();
					adapter.notifyDataSetChanged();
					TipUtils.showToast(mActivity, "删除成功");
				} else {
					TipUtils.showToast(mActivity, resp.getDesc());
				}
			}
		}).execute();
	}
}
