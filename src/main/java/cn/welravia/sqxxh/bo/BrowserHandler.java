/*
 * A Handler on the main looper that forwards message codes to a BrowserHandlerListener. The
 * two-argument handleMessage stores the listener and calls it at once, and later posted messages
 * reach that same listener.
 */
package cn.welravia.sqxxh.bo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.welravia.sqxxh.bo.listener.BrowserHandlerListener;

/**
 * 把浏览器页面状态交给界面处理
 */
public class BrowserHandler extends Handler {

	private BrowserHandlerListener listener;

	public BrowserHandler() {
		super(Looper.getMainLooper());
	}

	public void handleMessage(int what, BrowserHandlerListener listener) {
		this.listener = listener;
		listener.handle(what);
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages that arrive before any listener is stored are dropped.
		if (listener != null) {
			listener.handle(msg.what);
		}
	}
}
