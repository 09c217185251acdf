/*
 * Loads the grid home page data: getData sends only the shared login parameters, and done turns
 * the reply's result element into a HomeInfoOM.
 */
package cn.welravia.sqxxh.gridinfo.actions;

import android.content.Context;

import cn.welravia.common.base.ICallBack;
import cn.welravia.sqxxh.ServiceUrlConfig;
import cn.welravia.sqxxh.gridinfo.om.HomeInfoOM;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * 查询网格首页数据
 */
public class GetMainInfoAction extends GridAction {

	public GetMainInfoAction(ICallBack callBack) {
		super(callBack);
	}

	public void getData(Context context) {
		request(context, ServiceUrlConfig.URL_MAIN_INFO);
		startThread();
	}

	@Override
	protected void done(int status, JsonObject reply) {
		// For any status other than 200 the listener gets null, so it must check the status before
		// using the object.
		callBack(GetMainInfoAction.class.getName(), status,
				status == 200 ? new Gson().fromJson(reply.get("result"), HomeInfoOM.class) : null);
	}
}
