/*
 * A serializable bean for one row of the risk-assessment list, filled through its setters and read
 * through its getters. Every field starts as null (rank as 0) until it is set, and nothing here
 * checks the values.
 */
package cn.welravia.sqxxh.resp;

import java.io.Serializable;

/**
 * 风险评估列表的一项（示例数据）：项目、实施地点、涉及户数、日期、风险等级（0-4）
 */
public class RiskData implements Serializable {

	/**
	 * The fixed serialVersionUID lets instances written before a field is added still be read
	 * back.
	 */
	private static final long serialVersionUID = 1L;
	private String riskProject;
	private String riskAddress;
	private String riskUsers;
	private String date;
	/**
	 * Stored exactly as given: setRank does not clamp, so callers must keep the value in range
	 * themselves.
	 */
	private int rank;

	public String getRiskProject() {
		return riskProject;
	}

	public void setRiskProject(String riskProject) {
		this.riskProject = riskProject;
	}

	public String getRiskAddress() {
		return riskAddress;
	}

	public void setRiskAddress(String riskAddress) {
		this.riskAddress = riskAddress;
	}

	public String getRiskUsers() {
		return riskUsers;
	}

	public void setRiskUsers(String riskUsers) {
		this.riskUsers = riskUsers;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}
}
