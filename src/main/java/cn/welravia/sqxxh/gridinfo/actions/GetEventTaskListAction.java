/*
 * Fetches the processing flow of one event. threadStart builds a request that carries the event id
 * and the caller's login fields, and startThread then runs run() on a worker. run() hands the raw
 * reply text to the listener under CALLBACK_TYPE_SUCCESS. Unlike the GridAction subclasses, it
 * neither parses the reply nor checks a flag.
 */
package cn.welravia.sqxxh.gridinfo.actions;

import cn.welravia.common.base.BaseRunableAction;
import cn.welravia.common.base.ICallBack;
import cn.welravia.common.utils.LogEx;
import cn.welravia.foundation.http.HttpRequest;
import cn.welravia.sqxxh.ServiceUrlConfig;

/**
 * 查询事件的处理流程，成功时回调服务器应答原文
 */
public class GetEventTaskListAction extends BaseRunableAction {

	/**
	 * The callback type key is the class name with "_success" appended, which the listener
	 * compares against.
	 */
	public static String CALLBACK_TYPE_SUCCESS = GetEventTaskListAction.class.getName() + "_success";

	private HttpRequest request;

	public GetEventTaskListAction(ICallBack callBack) {
		super(callBack);
	}

	/**
	 * Must be called before run() executes, because run() reads the request created here.
	 */
	public void threadStart(String eventId, String userName, String passWord, String tokenKey,
			String positionId, String orgCode) {
		request = new HttpRequest(ServiceUrlConfig.URL_EVENT_TASK_DETAIL);
		request.addParam("eventId", eventId);
		request.addParam("userName", userName);
		request.addParam("passWord", passWord);
		request.addParam("tokenKey", tokenKey);
		request.addParam("positionId", positionId);
		request.addParam("orgCode", orgCode);
		startThread();
	}

	@Override
	public void run() {
		try {
			callBack(CALLBACK_TYPE_SUCCESS, request.execute());
		} catch (Exception e) {
			// On any failure the exception is only logged, and the listener receives no callback
			// at all.
			LogEx.MsgException(this, e);
		}
	}
}
