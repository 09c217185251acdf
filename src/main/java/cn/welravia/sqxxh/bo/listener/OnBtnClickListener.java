/*
 * One-method callback that receives the clicked View.
 */
package cn.welravia.sqxxh.bo.listener;

import android.view.View;

/**
 * 标题栏按钮点击
 */
public interface OnBtnClickListener {
	public void onClick(View v);
}
