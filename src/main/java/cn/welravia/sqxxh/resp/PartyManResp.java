/*
 * Adds a list of PartyMan results to the inherited status and desc.
 */
package cn.welravia.sqxxh.resp;

import java.util.List;

/**
 * 当事人列表
 */
public class PartyManResp extends BaseResponse {

	private List<PartyMan> result;

	public List<PartyMan> getResult() {
		return result;
	}
}
