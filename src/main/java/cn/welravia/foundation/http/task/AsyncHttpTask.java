/*
 * Sends an HttpRequest in doInBackground and records any exception. onPostExecute then runs on the
 * main thread and reports either the result string or the wrapped failure to the HttpTaskCallBack.
 * Subclasses change only how the request is sent, by overriding send.
 */
package cn.welravia.foundation.http.task;

import android.os.AsyncTask;

import cn.welravia.foundation.http.HttpRequest;
import cn.welravia.foundation.http.exception.HttpException;

/**
 * 后台发送请求，在界面线程回调结果
 */
public class AsyncHttpTask extends AsyncTask<Void, Void, String> {

	private HttpRequest request;

	private HttpTaskCallBack callBack;

	/**
	 * A non-null value marks failure; a successful send leaves it null even when the result string
	 * is null.
	 */
	private Exception error;

	public AsyncHttpTask(HttpRequest request, HttpTaskCallBack callBack) {
		this.request = request;
		this.callBack = callBack;
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			return send(request);
		} catch (Exception e) {
			error = e;
			return null;
		}
	}

	protected String send(HttpRequest request) throws Exception {
		return request.execute();
	}

	@Override
	protected void onPostExecute(String result) {
		if (error != null) {
			callBack.onFail(new HttpException(error));
		} else {
			callBack.onSuccess(result);
		}
	}
}
