package cn.welravia.sqxxh.zz.dialog.po;

/**
 * 楼宇
 */
public class BuildingEntity {

	private String buildingId;
	private String buildingName;

	public String getBuildingId() {
		return buildingId;
	}

	public String getBuildingName() {
		return buildingName;
	}
}
