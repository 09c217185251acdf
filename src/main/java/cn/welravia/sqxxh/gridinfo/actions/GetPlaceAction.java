/*
 * Queries places by name one page at a time, in the same way as the building query. The shared
 * login request gets pageSize, pageNo and placeName, and done hands over either the parsed place
 * list with the total count or the status alone.
 */
package cn.welravia.sqxxh.gridinfo.actions;

import android.content.Context;

import cn.welravia.common.base.ICallBack;
import cn.welravia.sqxxh.ServiceUrlConfig;
import cn.welravia.sqxxh.gridinfo.om.PlaceOm;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 按名称分页查询场所
 */
public class GetPlaceAction extends GridAction {

	public GetPlaceAction(ICallBack callBack) {
		super(callBack);
	}

	public void getData(Context context, String pageSize, String pageNo, String placeName) {
		// Called first, because it creates the request that the following parameters are added to.
		request(context, ServiceUrlConfig.URL_GET_PLACE_INFO);
		request.addParam("pageSize", pageSize);
		request.addParam("pageNo", pageNo);
		request.addParam("placeName", placeName);
		startThread();
	}

	@Override
	protected void done(int status, JsonObject reply) {
		if (status == 200) {
			List<PlaceOm> list = new Gson().fromJson(reply.get("result"), new TypeToken<List<PlaceOm>>() {
			}.getType());
			// The total stays a string taken from the reply's "total" element, next to the list of
			// this page only.
			callBack(GetPlaceAction.class.getName(), status, list, reply.get("total").getAsString());
		} else {
			callBack(GetPlaceAction.class.getName(), status);
		}
	}
}
