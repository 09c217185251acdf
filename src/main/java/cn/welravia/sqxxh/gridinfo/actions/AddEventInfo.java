/*
 * Reports an event by turning each field of the EventInfoOm's Gson tree into a request parameter
 * of the same name before starting the GridAction thread. done passes the status to the callback,
 * tagged with this class name.
 */
package cn.welravia.sqxxh.gridinfo.actions;

import android.content.Context;

import cn.welravia.common.base.ICallBack;
import cn.welravia.sqxxh.ServiceUrlConfig;
import cn.welravia.sqxxh.gridinfo.om.EventInfoOm;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * 事件上报：事件的各属性作为参数提交
 */
public class AddEventInfo extends GridAction {

	public AddEventInfo(ICallBack callBack) {
		super(callBack);
	}

	public void addData(Context context, EventInfoOm eventInfoOm) {
		request(context, ServiceUrlConfig.URL_ADD_EVENT_INFO);
		for (Map.Entry<String, JsonElement> e : new Gson().toJsonTree(eventInfoOm).getAsJsonObject().entrySet()) {
			// getAsString needs each value to be a primitive; Gson leaves null fields out of the
			// tree.
			request.addParam(e.getKey(), e.getValue().getAsString());
		}
		startThread();
	}

	@Override
	protected void done(int status, JsonObject reply) {
		callBack(AddEventInfo.class.getName(), status);
	}
}
