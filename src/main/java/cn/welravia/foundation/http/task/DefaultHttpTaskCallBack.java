/*
 * Base callback whose failure path hides the shared progress dialog and shows a network-failure
 * toast. Success does nothing unless a subclass overrides onSuccess. The context given at
 * construction is used for the toast and returned by getContext.
 */
package cn.welravia.foundation.http.task;

import android.content.Context;

import cn.welravia.foundation.http.exception.HttpException;
import cn.welravia.foundation.util.TipUtils;

/**
 * 默认回调：请求失败时关闭等待框并提示
 */
public abstract class DefaultHttpTaskCallBack implements HttpTaskCallBack {

	private Context mContext;

	public DefaultHttpTaskCallBack(Context context) {
		this.mContext = context;
	}

	/** 成功时的默认处理：无 */
	@Override
	public void onSuccess(String json) {
	}

	@Override
	public void onFail(HttpException e) {
		TipUtils.hideProgressDialog();
		TipUtils.showToast(mContext, "网络连接失败，请稍后重试");
	}

	@Override
	public Context getContext() {
		return mContext;
	}
}
