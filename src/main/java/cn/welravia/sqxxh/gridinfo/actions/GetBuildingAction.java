/*
 * Queries buildings by name one page at a time. getData builds the shared logged-in request from
 * GridAction, adds the paging and name parameters, and starts the worker thread; run() later calls
 * done with a status. On status 200 the listener gets the parsed building list plus the total
 * count as text; otherwise it gets only the status.
 */
package cn.welravia.sqxxh.gridinfo.actions;

import android.content.Context;

import cn.welravia.common.base.ICallBack;
import cn.welravia.sqxxh.ServiceUrlConfig;
import cn.welravia.sqxxh.gridinfo.om.BuildingOm;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 按名称分页查询楼宇
 */
public class GetBuildingAction extends GridAction {

	public GetBuildingAction(ICallBack callBack) {
		super(callBack);
	}

	public void getData(Context context, String pageSize, String pageNo, String buildingName) {
		// request() must come first, because it replaces the request field; parameters added
		// before it would be lost.
		request(context, ServiceUrlConfig.URL_GET_BUILD_INFO);
		request.addParam("pageSize", pageSize);
		request.addParam("pageNo", pageNo);
		request.addParam("buildingName", buildingName);
		startThread();
	}

	@Override
	protected void done(int status, JsonObject reply) {
		if (status == 200) {
			List<BuildingOm> list = new Gson().fromJson(reply.get("result"), new TypeToken<List<BuildingOm>>() {
			}.getType());
			// total is passed on as a string, exactly as the reply holds it, so the caller
			// converts it before doing page arithmetic.
			callBack(GetBuildingAction.class.getName(), status, list, reply.get("total").getAsString());
		} else {
			callBack(GetBuildingAction.class.getName(), status);
		}
	}
}
