/*
 * Fetches one page of collected resident records with a blocking request to the service URL and
 * parses the JSON reply with Gson into XxcjResp. The method returns that object's crowd list.
 */
package cn.welravia.foundation.http;

import cn.welravia.sqxxh.ServiceUrlConfig;
import cn.welravia.sqxxh.resp.XxcjResp;
import cn.welravia.sqxxh.resp.Xxcj_data;

import com.google.gson.Gson;

import java.util.List;

/**
 * 信息采集列表的同步查询（须在后台线程调用）
 */
public class Xxcj_Http {

	/**
	 * 取一页居民，按姓名、身份证号筛选（null为不限）
	 */
	public List<Xxcj_data> select(int serviceType, int pageSize, int page, String name,
			String idCard) throws Exception {
		HttpRequest request = new HttpRequest(ServiceUrlConfig.GET_ZZ_URL() + "?serviceType="
				+ serviceType);
		request.addParam("flag", "1");
		request.addParam("pageNo", String.valueOf(page));
		request.addParam("pageSize", String.valueOf(pageSize));
		request.addParam("person_name", name);
		request.addParam("identity_card", idCard);
		// Any exception from the request or from Gson parsing reaches the caller unchanged.
		return new Gson().fromJson(request.execute(), XxcjResp.class).getCrowds();
	}
}
