/*
 * One-method callback that receives an int code through handle.
 */
package cn.welravia.sqxxh.bo.listener;

/**
 * 浏览器页面状态回调
 */
public interface BrowserHandlerListener {
	public void handle(int what);
}
