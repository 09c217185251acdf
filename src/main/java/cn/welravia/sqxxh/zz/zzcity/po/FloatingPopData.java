package cn.welravia.sqxxh.zz.zzcity.po;

/**
 * 流动人口
 */
public class FloatingPopData extends PopData {

	private static final long serialVersionUID = 1L;

	private String birthDay;
	private String flowType;

	public String getBirthDay() {
		return birthDay;
	}

	public String getGirlNum() {
		return girlNum;
	}

	public String getFlowType() {
		return flowType;
	}
}
