/*
 * Response wrapper whose result holds a list of buildings beside the BaseResponse fields.
 */
package cn.welravia.sqxxh.zz.dialog.po;

import cn.welravia.sqxxh.resp.BaseResponse;

import java.util.List;

/**
 * 楼宇列表的一页
 */
public class BuildingResp extends BaseResponse {

	private List<BuildingEntity> result;

	public List<BuildingEntity> getResult() {
		return result;
	}
}
