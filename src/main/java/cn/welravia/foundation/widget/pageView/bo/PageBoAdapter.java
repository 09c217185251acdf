/*
 * Page data base that keeps the hosting activity in mActivity for subclasses to use.
 */
package cn.welravia.foundation.widget.pageView.bo;

import android.app.Activity;

/**
 * 界面中的分页列表数据
 */
public abstract class PageBoAdapter<T> extends BasePageBo<T> {

	protected Activity mActivity;

	public PageBoAdapter(Activity activity) {
		this.mActivity = activity;
	}
}
