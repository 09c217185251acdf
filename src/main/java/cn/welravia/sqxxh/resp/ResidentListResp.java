/*
 * Holds the same PartyMan list as PartyManResp, but without status or desc.
 */
package cn.welravia.sqxxh.resp;

import java.util.List;

/**
 * 居民查询结果
 */
public class ResidentListResp {

	private List<PartyMan> result;

	public List<PartyMan> getResult() {
		return result;
	}
}
