/*
 * Gson target for one page of permanent-population rows, held in result.
 */
package cn.welravia.sqxxh.zz.zzcity.po;

import java.util.List;

/**
 * 常住人口列表的一页
 */
public class PermanentPopResp {

	private List<PermanentPopData> result;

	public List<PermanentPopData> getResult() {
		return result;
	}
}
