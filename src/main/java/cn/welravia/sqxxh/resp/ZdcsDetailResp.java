/*
 * Detail reply for one key place. result reuses ZdcsResp.Black, the same type as the list rows.
 */
package cn.welravia.sqxxh.resp;

/**
 * 重点场所详情
 */
public class ZdcsDetailResp extends BaseResponse {

	private ZdcsResp.Black result;

	public ZdcsResp.Black getResult() {
		return result;
	}
}
