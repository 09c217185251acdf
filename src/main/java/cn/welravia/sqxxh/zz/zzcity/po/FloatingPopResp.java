/*
 * Gson target for one page of floating-population rows, held in result.
 */
package cn.welravia.sqxxh.zz.zzcity.po;

import java.util.List;

/**
 * 流动人口列表的一页
 */
public class FloatingPopResp {

	private List<FloatingPopData> result;

	public List<FloatingPopData> getResult() {
		return result;
	}
}
