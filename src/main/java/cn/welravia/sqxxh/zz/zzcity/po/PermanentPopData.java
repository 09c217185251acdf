package cn.welravia.sqxxh.zz.zzcity.po;

import java.io.Serializable;

/**
 * 常住人口（girlNum的取值方法沿用getGrilNum）
 */
public class PermanentPopData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String familySn;
	private String holderRelation;
	private String name;
	private String gender;
	private String identityCard;
	private String registProperty;
	private String telephone;
	private String career;
	private String organization;
	private String marryStatus;
	private String marryDate;
	private String boyNum;
	private String girlNum;
	private String spouseName;
	private String ifUnique;
	private String ifAbortion;
	private String registAddressCode;
	private String registAddress;

	public String getId() {
		return id;
	}

	public String getFamilySn() {
		return familySn;
	}

	public String getHolderRelation() {
		return holderRelation;
	}

	public String getName() {
		return name;
	}

	public String getGender() {
		return gender;
	}

	public String getIdentityCard() {
		return identityCard;
	}

	public String getRegistProperty() {
		return registProperty;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getCareer() {
		return career;
	}

	public String getOrganization() {
		return organization;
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

	public String getSpouseName() {
		return spouseName;
	}

	public String getIfUnique() {
		return ifUnique;
	}

	public String getIfAbortion() {
		return ifAbortion;
	}

	public String getRegistAddressCode() {
		return registAddressCode;
	}

	public String getRegistAddress() {
		return registAddress;
	}

	public String getGrilNum() {
		return girlNum;
	}
}
