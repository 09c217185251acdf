/*
 * Base for the grid requests. A subclass calls request() to start a fresh request carrying the
 * stored login fields, adds its own parameters, then starts the thread. run() sends the request,
 * parses the reply as a JSON object, and maps its flag to status 200 or 500 before calling the
 * subclass's done.
 */
package cn.welravia.sqxxh.gridinfo.actions;

import android.content.Context;

import cn.welravia.common.base.BaseRunableAction;
import cn.welravia.common.base.ICallBack;
import cn.welravia.common.utils.LogEx;
import cn.welravia.foundation.http.HttpRequest;
import cn.welravia.foundation.util.AppContextUtil;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 网格信息化接口请求：带登录信息POST，应答flag为succ时状态200，否则500
 */
abstract class GridAction extends BaseRunableAction {

	/**
	 * Replaced on every request() call; it is filled on the calling thread and executed by run()
	 * on the worker.
	 */
	protected HttpRequest request;

	GridAction(ICallBack callBack) {
		super(callBack);
	}

	protected HttpRequest request(Context context, String url) {
		request = new HttpRequest(url);
		// Values are read from AppContextUtil by the store keys given here, such as "orgcode",
		// which differ in case from the parameter names sent.
		request.addParam("orgCode", AppContextUtil.getValue(context, "orgcode"));
		request.addParam("positionId", AppContextUtil.getValue(context, "positionId"));
		request.addParam("tokenKey", AppContextUtil.getValue(context, "tokenKey"));
		request.addParam("userName", AppContextUtil.getValue(context, "username"));
		request.addParam("rsOrgCode", AppContextUtil.getValue(context, "rsOrgCode"));
		return request;
	}

	@Override
	public void run() {
		JsonObject reply = null;
		try {
			// A network error or a reply that is not a JSON object leaves reply null.
			reply = JsonParser.parseString(request.execute()).getAsJsonObject();
		} catch (Exception e) {
			LogEx.MsgException(this, e);
		}
		// The status is 500 whenever reply is null, has no flag, or has any flag other than
		// "succ"; for example {"flag":"fail"} gives 500.
		boolean succ = reply != null && reply.has("flag") && "succ".equals(reply.get("flag").getAsString());
		// done is always called, even on failure, and may receive a null reply, so subclasses read
		// reply only when the status is 200.
		done(succ ? 200 : 500, reply);
	}

	protected abstract void done(int status, JsonObject reply);
}
