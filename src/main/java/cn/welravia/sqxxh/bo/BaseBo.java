package cn.welravia.sqxxh.bo;

import android.app.Activity;
import android.view.View;

/**
 * 业务处理基类
 */
public class BaseBo {

	protected Activity mActivity;

	public BaseBo(Activity activity) {
		this.mActivity = activity;
	}

	protected View findViewById(int id) {
		return mActivity.findViewById(id);
	}
}
