/*
 * Fields shared by both population records, filled by Gson and passed between screens as a
 * Serializable extra. The subclasses add their own fields. Only girlNum is protected; it has no
 * getter here, so each subclass supplies its own.
 */
package cn.welravia.sqxxh.zz.zzcity.po;

import java.io.Serializable;

/**
 * 人口（流动人口、常住人口共有的项）
 */
public class PopData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String identityCard;
	private String name;
	private String gender;
	private String registProperty;
	private String registAddress;
	private String career;
	private String organization;
	private String telephone;
	private String spouseName;
	private String marryStatus;
	private String marryDate;
	private String boyNum;
	/**
	 * Protected so FloatingPopData and PermanentPopData can return it from their own getters.
	 */
	protected String girlNum;
	private String ifUnique;

	public String getId() {
		return id;
	}

	public String getIdentityCard() {
		return identityCard;
	}

	public String getName() {
		return name;
	}

	public String getGender() {
		return gender;
	}

	public String getRegistProperty() {
		return registProperty;
	}

	public String getRegistAddress() {
		return registAddress;
	}

	public String getCareer() {
		return career;
	}

	public String getOrganization() {
		return organization;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getSpouseName() {
		return spouseName;
	}

	public String getMarryStatus() {
		return marryStatus;
	}

	public String getMarryDate() {
		return marryDate;
	}

	public String getBoyNum() {
		return boyNum;
	}

	public String getIfUnique() {
		return ifUnique;
	}
}
