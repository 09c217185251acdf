/*
 * Contract for request results: onSuccess gets the reply text, onFail gets the wrapped error, and
 * getContext gives the Context the caller works in.
 */
package cn.welravia.foundation.http.task;

import android.content.Context;

import cn.welravia.foundation.http.exception.HttpException;

/**
 * 网络请求回调
 */
public interface HttpTaskCallBack {
	public void onSuccess(String json);

	public void onFail(HttpException e);

	public Context getContext();
}
