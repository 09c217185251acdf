/*
 * Detail reply for one resident. result reuses Xxcj_data, the same type used for list rows.
 */
package cn.welravia.sqxxh.resp;

/**
 * 信息采集的居民详情
 */
public class XxcjDetailResp extends BaseResponse {

	private Xxcj_data result;

	public Xxcj_data getResult() {
		return result;
	}
}
