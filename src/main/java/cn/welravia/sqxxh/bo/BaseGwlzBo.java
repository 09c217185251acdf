/*
 * Shared document-flow logic: loading one document's detail, posting replies, filling and saving
 * the forms of the four document types, and returning to the list. Every request goes through
 * send. It adds the user and public parameters, shows an optional progress dialog and parses the
 * reply as GwlzResp. It calls an OnResult only when the status is "0"; any other status becomes a
 * toast. Subclasses supply a document type id and the id of their content field. initDocument
 * needs userNamesText and groupNamesText in the layout, while docLevel is optional.
 */
package cn.welravia.sqxxh.bo;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import cn.welravia.foundation.http.HttpRequest;
import cn.welravia.foundation.http.task.AsyncHttpTask;
import cn.welravia.foundation.http.task.AsyncUploadHttpTask;
import cn.welravia.foundation.http.task.DefaultHttpTaskCallBack;
import cn.welravia.foundation.util.AppContextUtil;
import cn.welravia.foundation.util.StringUtils;
import cn.welravia.foundation.util.TipUtils;
import cn.welravia.foundation.widget.InputField;
import cn.welravia.foundation.widget.OutputLable;
import cn.welravia.foundation.widget.SelectOne;
import cn.welravia.sqxxh.ServiceUrlConfig;
import cn.welravia.sqxxh.mgr.AddPublicParam;
import cn.welravia.sqxxh.mgr.DataMgr;
import cn.welravia.sqxxh.resp.Document;
import cn.welravia.sqxxh.resp.GwlzResp;
import cn.welravia.sqxxh.zz.GwlzActivity;
import cn.welravia.sqxxh.zz.R;

import com.google.gson.Gson;

import java.io.File;
import java.util.Map;

/**
 * 公文流转业务基类：详情、回复，以及四类公文共用的保存（operateType "1"保存、"2"发送）
 */
public class BaseGwlzBo extends BaseBo {

	/**
	 * Receives the single document loaded by getDetailDocument.
	 */
	public interface GwlzCallBack {
		void callBack(Document doc);
	}

	/**
	 * Called by send only for replies whose status is "0".
	 */
	protected interface OnResult {
		void onResult(GwlzResp resp);
	}

	public BaseGwlzBo(Activity activity) {
		super(activity);
	}

	/**
	 * 按流程实例取公文详情
	 */
	public void getDetailDocument(Document doc, final GwlzCallBack callBack) {
		HttpRequest request = new HttpRequest(ServiceUrlConfig.URL_REQUEST_GWLZ_NEW);
		request.addParam("flag", "3");
		request.addParam("insFlowId", doc.getFlowIns().getInsFlowId());
		// Only the first returned document is passed on to the caller.
		send(request, null, "正在获取数据", resp -> callBack.callBack(resp.getDocuments().get(0)));
	}

	/**
	 * 回复公文
	 */
	public void reply(String content, String insFlowId, String inputGroupId, String parentInsFlowKeyId) {
		HttpRequest request = new HttpRequest(ServiceUrlConfig.URL_REQUEST_GWLZ_REPLY);
		request.addParam("content", content);
		request.addParam("insFlowId", insFlowId);
		request.addParam("inputGroupId", inputGroupId);
		request.addParam("parentInsFlowKeyId", parentInsFlowKeyId);
		// On success the reply box is cleared and the screen stays open.
		send(request, null, "正在提交数据", resp -> {
			((EditText) findViewById(R.id.replyEdit)).setText("");
			TipUtils.showToast(mActivity, "回复成功");
		});
	}

	/** 正文已填写（离开表单前需确认） */
	protected boolean hasContent(int contentId) {
		return !StringUtils.isEmptyOrNull(((InputField) findViewById(contentId)).getValue());
	}

	/** 表单校验：正文必填 */
	protected boolean checkContent(int contentId) {
		// Marks the field with an inline error and returns false so the caller can stop before
		// saving.
		if (!hasContent(contentId)) {
			((InputField) findViewById(contentId)).setError("内容不能为空");
			return false;
		}
		return true;
	}

	/**
	 * 修改表单填入公文的紧急程度、正文和收件人
	 */
	protected void initDocument(Document doc, int contentId) {
		// The null check lets layouts without a level dropdown share this method. setValueByKey
		// selects by the displayed label, not by the id.
		if (findViewById(R.id.docLevel) != null) {
			((SelectOne) findViewById(R.id.docLevel)).setValueByKey(doc.getFlowIns().getDocLevelLabel());
		}
		((InputField) findViewById(contentId)).setValue(doc.getRelaDocBean().getContent());
		((OutputLable) findViewById(R.id.userNamesText)).setValue(doc.getFlowIns().getStaffNames());
		((OutputLable) findViewById(R.id.groupNamesText)).setValue(doc.getFlowIns().getGroupNames());
	}

	/**
	 * 新增（doc为null）或修改公文：紧急程度（表单有时）、正文、收件人员和分组、附件
	 */
	protected void saveDocument(Document doc, String docTypeId, int contentId, final String operateType,
			String personIds, String groupIds, Map<String, File> files) {
		// A null doc means a new document and goes to the save URL. Otherwise the update URL is
		// used, and insFlowId names the existing flow instance.
		HttpRequest request = new HttpRequest(doc == null ? ServiceUrlConfig.URL_REQUEST_SAVE_GWLZ
				: ServiceUrlConfig.URL_REQUEST_GWLZ_UPDATE);
		if (doc != null) {
			request.addParam("insFlowId", doc.getFlowIns().getInsFlowId());
		}
		request.addParam("docTypeId", docTypeId);
		// The level is sent only when the layout has the dropdown, matching initDocument.
		if (findViewById(R.id.docLevel) != null) {
			request.addParam("docLevel", ((SelectOne) findViewById(R.id.docLevel)).getValue());
		}
		request.addParam("content", ((InputField) findViewById(contentId)).getValue());
		request.addParam("operateType", operateType);
		request.addParam("staffIds", personIds);
		request.addParam("groupIds", groupIds);
		// The toast follows operateType: "2" reports sent and any other value reports saved.
		// Either way the screen returns to the list.
		send(request, files, "正在提交数据", resp -> backToList("2".equals(operateType) ? "发送成功" : "保存成功"));
	}

	/**
	 * 回到公文列表，列表重新加载
	 */
	protected void backToList(String tip) {
		// Sets the shared refresh flag before the list screen is brought forward.
		DataMgr.getInstance().setGwlz_refesh(true);
		TipUtils.showToast(mActivity, tip);
		// CLEAR_TOP with SINGLE_TOP reuses a GwlzActivity already in the back stack and closes
		// every screen above it, instead of stacking a new copy. finish then also closes this
		// screen.
		mActivity.startActivity(new Intent(mActivity, GwlzActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
		mActivity.finish();
	}

	/**
	 * 带上用户、机构和公共参数发出请求（有文件时以multipart上传）；status为"0"时交给onResult，否则提示desc
	 */
	protected void send(HttpRequest request, Map<String, File> files, String tip, final OnResult onResult) {
		// These parameters go on every request, so callers add only their own fields. They are the
		// same values addUserParams sends.
		request.addParam("username", AppContextUtil.getValue(mActivity, "username"));
		request.addParam("userOrgCode", AppContextUtil.getValue(mActivity, "orgcode"));
		AddPublicParam.addParam(request, mActivity);
		// A null tip sends without a progress dialog, as GwlzBo does for the level options.
		if (tip != null) {
			TipUtils.showProgressDialog(mActivity, tip);
		}
		DefaultHttpTaskCallBack callBack = new DefaultHttpTaskCallBack(mActivity) {
			@Override
			public void onSuccess(String result) {
				// The dialog is hidden before the status is checked, so a rejected reply closes it
				// too.
				TipUtils.hideProgressDialog();
				GwlzResp resp = new Gson().fromJson(result, GwlzResp.class);
				if ("0".equals(resp.getStatus())) {
					onResult.onResult(resp);
				} else {
					TipUtils.showToast(mActivity, resp.getDesc());
				}
			}
		};
		// A null map uses the plain task. Any non-null map, even an empty one, is attached and
		// sent by the upload task.
		if (files == null) {
			new AsyncHttpTask(request, callBack).execute();
		} else {
			request.putFile(files);
			new AsyncUploadHttpTask(request, callBack).execute();
		}
	}
}
