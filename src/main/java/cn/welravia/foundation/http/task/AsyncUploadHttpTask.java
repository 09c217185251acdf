package cn.welravia.foundation.http.task;

import android.os.AsyncTask;

import cn.welravia.foundation.http.HttpRequest;
import cn.welravia.foundation.http.exception.HttpException;

/**
 * 后台以multipart上传请求的参数和putFile放入的文件，在界面线程回调结果
 */
public class AsyncUploadHttpTask extends AsyncTask<Void, Void, String> {

	private HttpRequest request;

	private HttpTaskCallBack callBack;

	private Exception error;

	public AsyncUploadHttpTask(HttpRequest request, HttpTaskCallBack callBack) {
		this.request = request;
		this.callBack = callBack;
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			return request.exePostFilesByMap();
		} catch (Exception e) {
			error = e;
			return null;
		}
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
