/*
 * Holds one page of risk assessments together with the dictionaries that the add and edit forms
 * need, so a single call supplies both the rows and their option lists. It does not extend
 * BaseResponse and has no status.
 */
package cn.welravia.sqxxh.resp;

import java.io.Serializable;
import java.util.List;

/**
 * 风险评估列表，每页都带新增、修改表单用的字典
 */
public class FxpgResp {

	/**
	 * Risk holds only label fields for project level, risk level and project result, so the only
	 * Risk value that can be matched against one of these entries is the label, compared with
	 * level_name.
	 */
	private List<FxpgLevel> projectLevelDC;
	private List<FxpgLevel> riskLevelDc;
	private List<FxpgLevel> projectResultDc;
	/**
	 * Elements are typed as Object, so their shape is unknown here and callers must inspect or
	 * cast them.
	 */
	private List<Object> subOrgList;
	private List<Risk> risks;

	public List<FxpgLevel> getProjectLevelDC() {
		return projectLevelDC;
	}

	public List<FxpgLevel> getRiskLevelDc() {
		return riskLevelDc;
	}

	public List<FxpgLevel> getProjectResultDc() {
		return projectResultDc;
	}

	public List<Object> getSubOrgList() {
		return subOrgList;
	}

	public List<Risk> getRisks() {
		return risks;
	}

	/** 字典项：level_name为名称，level_value为取值 */
	public static class FxpgLevel {
		private String level_name;
		private String level_value;

		public String getLevel_name() {
			return level_name;
		}

		public String getLevel_value() {
			return level_value;
		}
	}

	/** 风险评估项目 */
	public static class Risk implements Serializable {
		private static final long serialVersionUID = 1L;
		private String id;
		private String projectName;
		private String projectLevelLabel;
		private String projectAddress;
		private String relateHousehold;
		private String riskLevelLabel;
		private String riskDesciption;
		private String unstableFact;
		private String projectResultLabel;
		private String remark;
		/**
		 * Both orgName and orgId are stored, so a Risk can be grouped or shown by organisation
		 * without another lookup.
		 */
		private String orgName;
		private String orgId;

		public String getId() {
			return id;
		}

		public String getProjectName() {
			return projectName;
		}

		public String getProjectLevelLabel() {
			return projectLevelLabel;
		}

		public String getProjectAddress() {
			return projectAddress;
		}

		public String getRelateHousehold() {
			return relateHousehold;
		}

		public String getRiskLevelLabel() {
			return riskLevelLabel;
		}

		public String getRiskDesciption() {
			return riskDesciption;
		}

		public String getUnstableFact() {
			return unstableFact;
		}

		public String getProjectResultLabel() {
			return projectResultLabel;
		}

		public String getRemark() {
			return remark;
		}

		public String getOrgName() {
			return orgName;
		}

		public String getOrgId() {
			return orgId;
		}
	}
}
