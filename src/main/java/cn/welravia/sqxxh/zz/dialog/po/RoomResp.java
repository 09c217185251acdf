/*
 * Response wrapper carrying a room list in result beside the BaseResponse fields.
 */
package cn.welravia.sqxxh.zz.dialog.po;

import cn.welravia.sqxxh.resp.BaseResponse;

import java.util.List;

/**
 * 楼宇的房间
 */
public class RoomResp extends BaseResponse {

	private List<RoomEntity> result;

	public List<RoomEntity> getResult() {
		return result;
	}
}
