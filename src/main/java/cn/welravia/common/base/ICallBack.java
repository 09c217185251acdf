/*
 * Receiver of background-action results keyed by action name, which also takes ICancelable actions
 * through addCancelable.
 */
package cn.welravia.common.base;

/**
 * 后台动作的结果回调：sType为动作名，params为结果
 */
public interface ICallBack {

	void call(String sType, Object... params);

	void addCancelable(ICancelable cancelable);
}
