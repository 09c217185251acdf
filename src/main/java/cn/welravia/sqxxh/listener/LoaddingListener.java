/*
 * Callback pair for a loading step: onStart before it begins, and onEnd after it ends, with or
 * without a result object.
 */
package cn.welravia.sqxxh.listener;

/**
 * 加载过程的回调
 */
public interface LoaddingListener {

	void onStart();

	void onEnd(boolean success);

	void onEnd(boolean success, Object result);
}
