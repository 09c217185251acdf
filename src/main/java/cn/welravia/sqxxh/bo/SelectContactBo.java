/*
 * Contact picker and forwarder for received documents. choose fetches people or groups once
 * through send and caches them with a parallel array of checkbox states. It then shows a
 * multi-choice dialog, and confirming reports the checked names and ids as comma-joined strings.
 * submitGw forwards the document with the chosen ids and returns to the list on success.
 */
package cn.welravia.sqxxh.bo;

import android.app.Activity;
import android.app.AlertDialog;

import cn.welravia.foundation.http.HttpRequest;
import cn.welravia.sqxxh.ServiceUrlConfig;
import cn.welravia.sqxxh.resp.Document;
import cn.welravia.sqxxh.resp.GwlzResp;

import java.util.List;

/**
 * 公文收件人：选择人员、分组，转发或提交收到的公文
 */
public class SelectContactBo extends BaseGwlzBo {

	/**
	 * Receives the comma-joined names and ids of the checked entries, in list order.
	 */
	public interface OnChoose {
		void onChoose(String names, String ids);
	}

	/** 已取得的联系人或分组及其勾选状态，再次打开时保留 */
	private List<GwlzResp.Option> options;
	/**
	 * Tick state per option, matched to options by index.
	 */
	private boolean[] checked;

	public SelectContactBo(Activity activity) {
		super(activity);
	}

	/**
	 * 转发或提交收到的公文给所选分组、人员，content为办理意见；next为下一环节，为空时按收件人流转
	 */
	public void submitGw(Document doc, String docTypeId, String next, String groupIds, String personIds,
			String content) {
		HttpRequest request = new HttpRequest(ServiceUrlConfig.URL_REQUEST_GWLZ_FORWARD);
		request.addParam("insFlowId", doc.getFlowIns().getInsFlowId());
		request.addParam("docTypeId", docTypeId);
		request.addParam("next", next);
		request.addParam("groupIds", groupIds);
		request.addParam("staffIds", personIds);
		request.addParam("content", content);
		send(request, null, "正在提交数据", resp -> backToList("提交成功"));
	}

	/**
	 * 从服务器取人员（type为user）或分组（group），多选后回调所选名称和id（逗号分隔）
	 */
	public void choose(String type, final String title, final OnChoose onChoose) {
		// The cache ignores type: once options are loaded, later calls show the same list whatever
		// type they ask for, so one instance serves one type.
		if (options != null) {
			showChoice(title, onChoose);
			return;
		}
		HttpRequest request = new HttpRequest(ServiceUrlConfig.URL_REQUEST_CONTACT_GWLZ);
		request.addParam("type", type);
		send(request, null, "正在获取数据", resp -> {
			options = resp.getOptions();
			// A fresh array starts all unchecked and matches options in length.
			checked = new boolean[options.size()];
			showChoice(title, onChoose);
		});
	}

	private void showChoice(String title, final OnChoose onChoose) {
		String[] names = new String[options.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = options.get(i).getName();
		}
		// The multi-choice listener writes straight into checked, so ticks made before cancelling
		// are kept for the next opening.
		new AlertDialog.Builder(mActivity).setTitle(title)
				.setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
				.setPositiveButton("确定", (dialog, which) -> {
					StringBuilder selectedNames = new StringBuilder();
					StringBuilder ids = new StringBuilder();
					for (int i = 0; i < checked.length; i++) {
						if (checked[i]) {
							// The separator is added only after the first entry. Checking items 0
							// and 2 of A, B, C gives "A,C", and checking nothing gives two empty
							// strings.
							selectedNames.append(selectedNames.length() > 0 ? "," : "").append(names[i]);
							ids.append(ids.length() > 0 ? "," : "").append(options.get(i).getId());
						}
					}
					onChoose.onChoose(selectedNames.toString(), ids.toString());
				}).setNegativeButton("取消", null).show();
	}
}
