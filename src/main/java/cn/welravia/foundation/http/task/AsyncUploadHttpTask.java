/*
 * Same background-send and callback flow as AsyncHttpTask, except that send uses the request's
 * multipart file upload instead of execute.
 */
package cn.welravia.foundation.http.task;

import cn.welravia.foundation.http.HttpRequest;

/**
 * 后台以multipart上传请求的参数和putFile放入的文件，在界面线程回调结果
 */
public class AsyncUploadHttpTask extends AsyncHttpTask {

	public AsyncUploadHttpTask(HttpRequest request, HttpTaskCallBack callBack) {
		super(request, callBack);
	}

	@Override
	protected String send(HttpRequest request) throws Exception {
		return request.exePostFilesByMap();
	}
}
