/*
 * Response wrapper carrying the building type entries in result beside the BaseResponse fields.
 */
package cn.welravia.sqxxh.zz.dialog.po;

import cn.welravia.sqxxh.resp.BaseResponse;

import java.util.List;

/**
 * 楼宇类型列表
 */
public class UserNatureResp extends BaseResponse {

	private List<UserNature> result;

	public List<UserNature> getResult() {
		return result;
	}
}
