/*
 * Building entry with an id and a name, read-only once filled from a building query's result list.
 */
package cn.welravia.sqxxh.gridinfo.om;

/**
 * 楼宇
 */
public class BuildingOm {

	private String buildingId;
	private String buildingName;

	public String getBuildingId() {
		return buildingId;
	}

	public String getBuildingName() {
		return buildingName;
	}
}
