/*
 * Submits a clock-in or clock-out. getData adds code, birId and type to the shared login request
 * and starts the thread. done reports only the status and never reads the reply body.
 */
package cn.welravia.sqxxh.gridinfo.actions;

import android.content.Context;

import cn.welravia.common.base.ICallBack;
import cn.welravia.sqxxh.ServiceUrlConfig;

import com.google.gson.JsonObject;

/**
 * 打卡：type 0签到，1签退
 */
public class SubmitDCardAction extends GridAction {

	public SubmitDCardAction(ICallBack callBack) {
		super(callBack);
	}

	public void getData(Context context, String code, String birId, String type) {
		request(context, ServiceUrlConfig.URL_MAIN_INFO_D_CARD);
		request.addParam("code", code);
		request.addParam("birId", birId);
		request.addParam("type", type);
		startThread();
	}

	@Override
	protected void done(int status, JsonObject reply) {
		// The listener learns success (200) or failure (500) and nothing else.
		callBack(SubmitDCardAction.class.getName(), status);
	}
}
