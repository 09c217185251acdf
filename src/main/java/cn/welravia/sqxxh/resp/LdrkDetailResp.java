/*
 * Extends BaseResponse with seven sections of one floating resident's record, all typed as the
 * same Part class. Part carries the union of every section's fields, so a section object has null
 * in every field that is not its own. Code reading cirs, for example, must not expect flow or
 * contact values there. Any section getter may also return null when that part was not sent.
 */
package cn.welravia.sqxxh.resp;

/**
 * 流动人口详情：人口信息（cirs）、流动信息、家庭成员、家庭、联系方式、个人信息及当事人，
 * 各部分同为Part，只带本部分的字段
 */
public class LdrkDetailResp extends BaseResponse {

	private Part cirs;
	private Part flowInfo;
	/**
	 * The field and getter both use the spelling homemenber; renaming either one changes the
	 * property name that callers and any name-based mapping see.
	 */
	private Part homemenber;
	private Part homeinfo;
	private Part contactor;
	private Part partyIndividual;
	private Part partyentity;

	public Part getCirs() {
		return cirs;
	}

	public Part getFlowInfo() {
		return flowInfo;
	}

	public Part getHomemenber() {
		return homemenber;
	}

	public Part getHomeinfo() {
		return homeinfo;
	}

	public Part getContactor() {
		return contactor;
	}

	public Part getPartyIndividual() {
		return partyIndividual;
	}

	public Part getPartyentity() {
		return partyentity;
	}

	/**
	 * One flat set of strings shared by every section, with no behaviour. Which fields are
	 * meaningful depends entirely on which getter of the outer class returned it.
	 */
	public static class Part {

		/**
		 * Identifiers such as partyId, orgId, buildingId, roomId, ciFlowId, familyId, memberId and
		 * contactId are strings, so comparisons go through String equality rather than numeric
		 * order.
		 */
		private String partyId;
		private String registryNewProperty;
		private String identityType;
		private String houseReside;
		private String type;
		private String registryOld;
		private String registryOldProperty;
		/**
		 * Dates throughout Part (registryMoveInDate, registryNewDate, retiredDate, moveInDate,
		 * liveDate, moveOutDate, birthday) are plain strings. No format is fixed in this class, so
		 * parsing code must tolerate null, blank and unexpected formats.
		 */
		private String registryMoveInDate;
		private String houseSource;
		/**
		 * Yes/no values such as isAccess and isMaster are strings rather than booleans, so tests
		 * must compare the text and treat null as a separate case.
		 */
		private String isAccess;
		private String committee;
		private String registryNewDate;
		private String registryMoveIn;
		/**
		 * guardianIdCard and guardianName describe a different person from identityCard and
		 * partyName in the same Part.
		 */
		private String guardianIdCard;
		private String guardianName;
		private String retiredDate;
		private String orgCode;
		private String orgId;
		private String orgName;
		/**
		 * subdistrictid and subdistrictname use all-lowercase suffixes, unlike orgId and orgName,
		 * so their getters follow that case pattern, as in getSubdistrictid.
		 */
		private String subdistrictid;
		private String subdistrictname;
		private String buildingId;
		private String roomName;
		private String roomId;
		private String ciFlowId;
		private String flowType;
		private String registryLocation;
		private String registryAddress;
		private String tmpAddress;
		private String liveType;
		private String moveInDate;
		private String liveDate;
		private String tmpLiveTime;
		private String moveOutDate;
		private String leaveType;
		private String familyId;
		private String memberId;
		private String householderRelation;
		private String isMaster;
		private String familySn;
		private String contactId;
		/**
		 * The three phone numbers (homePhone, mobilePhone, officePhone) are separate fields; a
		 * contact section may fill any subset of them.
		 */
		private String homePhone;
		private String mobilePhone;
		private String residenceAddr;
		/**
		 * residenceAddr and familyAddress are distinct fields; LdrkResp.ResidentInfo also carries
		 * a residenceAddr for the list view.
		 */
		private String familyAddress;
		private String officePhone;
		/**
		 * pic and picUrl are independent strings and either may be null, so image display has to
		 * handle each one being absent.
		 */
		private String pic;
		private String picUrl;
		private String birthday;
		private String gender;
		private String employer;
		private String educationLevel;
		private String residentBirthplace;
		private String jtPolitics;
		private String nation;
		private String maritalStatus;
		private String residence;
		private String employerType;
		private String partyName;
		private String identityCard;

		public String getPartyId() {
			return partyId;
		}

		public String getRegistryNewProperty() {
			return registryNewProperty;
		}

		public String getIdentityType() {
			return identityType;
		}

		public String getHouseReside() {
			return houseReside;
		}

		public String getType() {
			return type;
		}

		public String getRegistryOld() {
			return registryOld;
		}

		public String getRegistryOldProperty() {
			return registryOldProperty;
		}

		public String getRegistryMoveInDate() {
			return registryMoveInDate;
		}

		public String getHouseSource() {
			return houseSource;
		}

		public String getIsAccess() {
			return isAccess;
		}

		public String getCommittee() {
			return committee;
		}

		public String getRegistryNewDate() {
			return registryNewDate;
		}

		public String getRegistryMoveIn() {
			return registryMoveIn;
		}

		public String getGuardianIdCard() {
			return guardianIdCard;
		}

		public String getGuardianName() {
			return guardianName;
		}

		public String getRetiredDate() {
			return retiredDate;
		}

		public String getOrgCode() {
			return orgCode;
		}

		public String getOrgId() {
			return orgId;
		}

		public String getOrgName() {
			return orgName;
		}

		public String getSubdistrictid() {
			return subdistrictid;
		}

		public String getSubdistrictname() {
			return subdistrictname;
		}

		public String getBuildingId() {
			return buildingId;
		}

		public String getRoomName() {
			return roomName;
		}

		public String getRoomId() {
			return roomId;
		}

		public String getCiFlowId() {
			return ciFlowId;
		}

		public String getFlowType() {
			return flowType;
		}

		public String getRegistryLocation() {
			return registryLocation;
		}

		public String getRegistryAddress() {
			return registryAddress;
		}

		public String getTmpAddress() {
			return tmpAddress;
		}

		public String getLiveType() {
			return liveType;
		}

		public String getMoveInDate() {
			return moveInDate;
		}

		public String getLiveDate() {
			return liveDate;
		}

		public String getTmpLiveTime() {
			return tmpLiveTime;
		}

		public String getMoveOutDate() {
			return moveOutDate;
		}

		public String getLeaveType() {
			return leaveType;
		}

		public String getFamilyId() {
			return familyId;
		}

		public String getMemberId() {
			return memberId;
		}

		public String getHouseholderRelation() {
			return householderRelation;
		}

		public String getIsMaster() {
			return isMaster;
		}

		public String getFamilySn() {
			return familySn;
		}

		public String getContactId() {
			return contactId;
		}

		public String getHomePhone() {
			return homePhone;
		}

		public String getMobilePhone() {
			return mobilePhone;
		}

		public String getResidenceAddr() {
			return residenceAddr;
		}

		public String getFamilyAddress() {
			return familyAddress;
		}

		public String getOfficePhone() {
			return officePhone;
		}

		public String getPic() {
			return pic;
		}

		public String getPicUrl() {
			return picUrl;
		}

		public String getBirthday() {
			return birthday;
		}

		public String getGender() {
			return gender;
		}

		public String getEmployer() {
			return employer;
		}

		public String getEducationLevel() {
			return educationLevel;
		}

		public String getResidentBirthplace() {
			return residentBirthplace;
		}

		public String getJtPolitics() {
			return jtPolitics;
		}

		public String getNation() {
			return nation;
		}

		public String getMaritalStatus() {
			return maritalStatus;
		}

		public String getResidence() {
			return residence;
		}

		public String getEmployerType() {
			return employerType;
		}

		public String getPartyName() {
			return partyName;
		}

		public String getIdentityCard() {
			return identityCard;
		}
	}
}
