/*
 * A flat, read-only record of one resident, shared by the list reply and the detail reply, so a
 * list row and a detail carry exactly the same fields. Every value, including dates, flags, counts
 * and prices, is kept as a String, so callers parse or compare text themselves and must allow for
 * null in any field a reply left out. It is Serializable, so a whole row can be put into an Intent
 * extra as is.
 */
package cn.welravia.sqxxh.resp;

import java.io.Serializable;

/**
 * 信息采集的居民：列表行及详情（ids为记录id，address为家庭地址，type为证件类别，imageAddress为车辆图片）
 */
public class Xxcj_data implements Serializable {

	/**
	 * With this fixed value, adding a field does not stop older serialized rows from being read
	 * back.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The only record identifier in this class. It holds one value despite the plural name.
	 */
	private String ids;
	private String name;
	private String gender;
	private String ethnic;
	private String residentBirthplace;
	private String residentPolitics;
	/**
	 * A flag held as text, not a boolean, so test its string value instead of treating it as true
	 * or false.
	 */
	private String isTemporaryResidence;
	private String familySn;
	private String houseReside;
	private String houseSource;
	/**
	 * The birthday arrives already formatted as text, and this class does no date parsing.
	 */
	private String birthdayStr;
	private String identityCard;
	private String education;
	private String address;
	private String holderRelation;
	private String marriage;
	/**
	 * residentMobile, phone and ophoneNum are three independent number fields. None is a fallback
	 * for another here, so a screen must choose which one to show.
	 */
	private String residentMobile;
	private String phone;
	private String department;
	private String career;
	private String ophoneNum;
	private String residentNationality;
	private String isAccess;
	private String socialSecurity;
	private String socialSecuritySubsidy;
	private String remark;
	/**
	 * The category is kept apart from identityCard, which holds the certificate number itself.
	 */
	private String type;
	private String residence;
	private String residenceAddr;
	/**
	 * idRsCar and the rc fields that follow describe one vehicle linked to the resident. Because
	 * they are single fields, a record can carry at most one vehicle.
	 */
	private String idRsCar;
	private String rcSn;
	private String rcCard;
	private String rcUserName;
	private String rcUserType;
	private String rcOwnerName;
	private String rcType;
	/**
	 * The price is text, so any sum or comparison needs explicit parsing.
	 */
	private String rcCarPrice;
	/**
	 * Organisation, subdistrict and room each come as an id plus a display name. Match on the id
	 * and use the name only for display.
	 */
	private String orgId;
	private String orgCode;
	private String orgName;
	private String subdistrictId;
	private String subdistrictName;
	private String roomName;
	private String roomId;
	private String imageAddress;

	public String getIds() {
		return ids;
	}

	public String getName() {
		return name;
	}

	public String getGender() {
		return gender;
	}

	public String getEthnic() {
		return ethnic;
	}

	public String getResidentBirthplace() {
		return residentBirthplace;
	}

	public String getResidentPolitics() {
		return residentPolitics;
	}

	public String getIsTemporaryResidence() {
		return isTemporaryResidence;
	}

	public String getFamilySn() {
		return familySn;
	}

	public String getHouseReside() {
		return houseReside;
	}

	public String getHouseSource() {
		return houseSource;
	}

	public String getBirthdayStr() {
		return birthdayStr;
	}

	public String getIdentityCard() {
		return identityCard;
	}

	public String getEducation() {
		return education;
	}

	public String getAddress() {
		return address;
	}

	public String getHolderRelation() {
		return holderRelation;
	}

	public String getMarriage() {
		return marriage;
	}

	public String getResidentMobile() {
		return residentMobile;
	}

	public String getPhone() {
		return phone;
	}

	public String getDepartment() {
		return department;
	}

	public String getCareer() {
		return career;
	}

	public String getOphoneNum() {
		return ophoneNum;
	}

	public String getResidentNationality() {
		return residentNationality;
	}

	public String getIsAccess() {
		return isAccess;
	}

	public String getSocialSecurity() {
		return socialSecurity;
	}

	public String getSocialSecuritySubsidy() {
		return socialSecuritySubsidy;
	}

	public String getRemark() {
		return remark;
	}

	public String getType() {
		return type;
	}

	public String getResidence() {
		return residence;
	}

	public String getResidenceAddr() {
		return residenceAddr;
	}

	public String getIdRsCar() {
		return idRsCar;
	}

	public String getRcSn() {
		return rcSn;
	}

	public String getRcCard() {
		return rcCard;
	}

	public String getRcUserName() {
		return rcUserName;
	}

	public String getRcUserType() {
		return rcUserType;
	}

	public String getRcOwnerName() {
		return rcOwnerName;
	}

	public String getRcType() {
		return rcType;
	}

	public String getRcCarPrice() {
		return rcCarPrice;
	}

	public String getOrgId() {
		return orgId;
	}

	public String getOrgCode() {
		return orgCode;
	}

	public String getOrgName() {
		return orgName;
	}

	public String getSubdistrictId() {
		return subdistrictId;
	}

	public String getSubdistrictName() {
		return subdistrictName;
	}

	public String getRoomName() {
		return roomName;
	}

	public String getRoomId() {
		return roomId;
	}

	public String getImageAddress() {
		return imageAddress;
	}
}
