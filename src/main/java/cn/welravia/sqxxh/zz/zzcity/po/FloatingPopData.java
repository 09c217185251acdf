/*
 * Floating-population record: adds birthday and flowType to PopData, and reads girlNum through the
 * field it inherits.
 */
package cn.welravia.sqxxh.zz.zzcity.po;

/**
 * 流动人口
 */
public class FloatingPopData extends PopData {

	private static final long serialVersionUID = 1L;

	private String birthday;
	private String flowType;

	public String getBirthDay() {
		return birthday;
	}

	public String getGirlNum() {
		return girlNum;
	}

	public String getFlowType() {
		return flowType;
	}
}
