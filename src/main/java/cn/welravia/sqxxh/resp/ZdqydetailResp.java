/*
 * Detail reply for one key unit. It reuses ZdqyResp.Enterprise, so the list and the detail share
 * one shape.
 */
package cn.welravia.sqxxh.resp;

/**
 * 重点单位详情
 */
public class ZdqydetailResp extends BaseResponse {

	private ZdqyResp.Enterprise result;

	public ZdqyResp.Enterprise getResult() {
		return result;
	}
}
