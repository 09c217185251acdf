/*
 * Thin wrapper over SelectContactBo.choose with the "user" kind; the listener's onSelect receives
 * the chosen names and ids directly.
 */
package cn.welravia.sqxxh.zz;

import android.app.Activity;

import cn.welravia.sqxxh.bo.SelectContactBo;

/**
 * 选择公文收件人员（多选），确定后回调所选名称和id
 */
public class SelectUserDialog {

	public interface OnSelectPersonListener {
		void onSelect(String names, String ids);
	}

	private SelectContactBo bo;
	private OnSelectPersonListener listener;

	public SelectUserDialog(Activity activity, OnSelectPersonListener listener) {
		this.bo = new SelectContactBo(activity);
		this.listener = listener;
	}

	public void show() {
		// Each call starts a new choice, reusing the same bo and listener.
		bo.choose("user", "选择人员", listener::onSelect);
	}
}
