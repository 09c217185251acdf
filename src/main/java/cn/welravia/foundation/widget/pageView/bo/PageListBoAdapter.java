/*
 * Adds nothing to PageBoAdapter; it only passes the activity through.
 */
package cn.welravia.foundation.widget.pageView.bo;

import android.app.Activity;

/**
 * 界面中的分页列表数据
 */
public abstract class PageListBoAdapter<T> extends PageBoAdapter<T> {

	public PageListBoAdapter(Activity activity) {
		super(activity);
	}
}
