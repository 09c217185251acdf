/*
 * Serializable resident record used as a mediation party and as a search result. Only name,
 * gender, birthday and house source have setters, so code holding a PartyMan can edit those four
 * but never ciRsId or iIdentityCard.
 */
package cn.welravia.sqxxh.resp;

import java.io.Serializable;

/**
 * 当事人（居民）
 */
public class PartyMan implements Serializable {

	private static final long serialVersionUID = 1L;
	private String ciRsId;
	private String iName;
	private String iGender;
	private String iBirthday;
	private String iHouseSource;
	private String iIdentityCard;

	public String getCiRsId() {
		return ciRsId;
	}

	public String getIName() {
		return iName;
	}

	public void setIName(String iName) {
		this.iName = iName;
	}

	public String getIGender() {
		return iGender;
	}

	public void setIGender(String iGender) {
		this.iGender = iGender;
	}

	public String getIBirthday() {
		return iBirthday;
	}

	public void setIBirthday(String iBirthday) {
		this.iBirthday = iBirthday;
	}

	public String getIHouseSource() {
		return iHouseSource;
	}

	public void setIHouseSource(String iHouseSource) {
		this.iHouseSource = iHouseSource;
	}

	public String getIIdentityCard() {
		return iIdentityCard;
	}
}
