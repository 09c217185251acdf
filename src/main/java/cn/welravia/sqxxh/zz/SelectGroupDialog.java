/*
 * Thin wrapper over SelectContactBo.choose with the "group" kind; the listener's onSelect receives
 * the chosen names and ids directly.
 */
package cn.welravia.sqxxh.zz;

import android.app.Activity;

import cn.welravia.sqxxh.bo.SelectContactBo;

/**
 * 选择公文收件分组（多选），确定后回调所选名称和id
 */
public class SelectGroupDialog {

	public interface OnSelectGroupListener {
		void onSelect(String names, String ids);
	}

	private SelectContactBo bo;
	private OnSelectGroupListener listener;

	public SelectGroupDialog(Activity activity, OnSelectGroupListener listener) {
		this.bo = new SelectContactBo(activity);
		this.listener = listener;
	}

	public void show() {
		// Each call starts a new choice, reusing the same bo and listener.
		bo.choose("group", "选择分组", listener::onSelect);
	}
}
