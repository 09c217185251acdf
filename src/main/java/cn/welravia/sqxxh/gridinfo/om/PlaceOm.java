/*
 * Place entry with an id and a name, read-only once filled from a place query's result list.
 */
package cn.welravia.sqxxh.gridinfo.om;

/**
 * 场所
 */
public class PlaceOm {

	private String placeId;
	private String placeName;

	public String getPlaceId() {
		return placeId;
	}

	public String getPlaceName() {
		return placeName;
	}
}
