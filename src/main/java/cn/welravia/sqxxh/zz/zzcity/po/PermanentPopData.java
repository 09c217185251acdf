/*
 * Permanent-population record: adds family, holder-relation, abortion and registration-code fields
 * to PopData, and exposes girlNum as getGrilNum.
 */
package cn.welravia.sqxxh.zz.zzcity.po;

/**
 * 常住人口（girlNum的取值方法沿用getGrilNum）
 */
public class PermanentPopData extends PopData {

	private static final long serialVersionUID = 1L;

	private String familySn;
	private String holderRelation;
	private String ifAbortion;
	private String registCode;

	public String getFamilySn() {
		return familySn;
	}

	public String getHolderRelation() {
		return holderRelation;
	}

	public String getIfAbortion() {
		return ifAbortion;
	}

	/**
	 * Returns the value that the JSON key registCode fills.
	 */
	public String getRegistAddressCode() {
		return registCode;
	}

	public String getGrilNum() {
		return girlNum;
	}
}
