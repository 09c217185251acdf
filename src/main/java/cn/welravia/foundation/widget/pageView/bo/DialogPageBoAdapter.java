/*
 * Page data base that keeps the hosting dialog in mDialog for subclasses to use.
 */
package cn.welravia.foundation.widget.pageView.bo;

import android.app.Dialog;

/**
 * 对话框中的分页列表数据
 */
public abstract class DialogPageBoAdapter<T> extends BaseDialogPageBo<T> {

	protected Dialog mDialog;

	public DialogPageBoAdapter(Dialog dialog) {
		this.mDialog = dialog;
	}
}
