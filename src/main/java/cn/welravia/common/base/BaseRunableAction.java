/*
 * Runs a subclass's run() on a new thread started by startThread and posts results to the
 * ICallBack on the main looper. cancleAction sets a flag that makes callBack drop later results,
 * while callBackEnforce still posts them.
 */
package cn.welravia.common.base;

import android.os.Handler;
import android.os.Looper;

/**
 * 在工作线程执行run()，结果在界面线程回调给ICallBack
 */
public abstract class BaseRunableAction implements Runnable {

	protected ICallBack mICallBack;

	/**
	 * volatile, so a cancel made on the UI thread is seen by the worker thread.
	 */
	private volatile boolean canceled = false;

	public BaseRunableAction(ICallBack callBack) {
		this.mICallBack = callBack;
	}

	protected void startThread() {
		new Thread(this).start();
	}

	public boolean isCanceled() {
		return canceled;
	}

	public void cancleAction() {
		canceled = true;
	}

	/** 已取消的动作不再回调 */
	protected void callBack(String sType, Object... params) {
		if (!canceled) {
			callBackEnforce(sType, params);
		}
	}

	protected void callBackEnforce(final String sType, final Object... params) {
		// The cancel check happens before posting, so a cancel made after this post does not stop
		// the call.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				mICallBack.call(sType, params);
			}
		});
	}
}
