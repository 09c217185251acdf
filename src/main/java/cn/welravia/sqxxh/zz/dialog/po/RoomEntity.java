/*
 * Room record with an id and a name, exposed only through getters.
 */
package cn.welravia.sqxxh.zz.dialog.po;

/**
 * 楼宇中的房间
 */
public class RoomEntity {

	private String roomId;
	private String roomName;

	public String getRoomId() {
		return roomId;
	}

	public String getRoomName() {
		return roomName;
	}
}
