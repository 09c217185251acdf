/*
 * One page of resident records in crowds. It uses the Xxcj_data type that the detail reply also
 * uses.
 */
package cn.welravia.sqxxh.resp;

import java.util.List;

/**
 * 信息采集列表的一页
 */
public class XxcjResp extends BaseResponse {

	private List<Xxcj_data> crowds;

	public List<Xxcj_data> getCrowds() {
		return crowds;
	}
}
