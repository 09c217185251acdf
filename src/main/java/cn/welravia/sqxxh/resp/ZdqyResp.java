/*
 * Reply for the key-unit list: one page of units plus the unit-type dictionary. The dictionary
 * sits in a field named levels but holds UnitType, which subclasses FxpgResp.FxpgLevel without
 * adding members. Units are Serializable, so a unit can travel in an Intent extra. The detail
 * reply reuses the same Enterprise type.
 */
package cn.welravia.sqxxh.resp;

import java.io.Serializable;
import java.util.List;

/**
 * 重点单位列表：一页单位及单位类型字典
 */
public class ZdqyResp {

	/**
	 * Despite its name, this holds unit types, not levels.
	 */
	private List<UnitType> levels;
	private List<Enterprise> units;

	public List<UnitType> getLevels() {
		return levels;
	}

	public List<Enterprise> getUnits() {
		return units;
	}

	/** 单位类型 */
	public static class UnitType extends FxpgResp.FxpgLevel {
	}

	/** 重点单位 */
	public static class Enterprise implements Serializable {
		private static final long serialVersionUID = 1L;
		private String id;
		private String type;
		/**
		 * type is the raw value and typeLabel its display text. Both arrive separately, and
		 * neither is derived from the other here.
		 */
		private String typeLabel;
		private String enterpriseName;
		private String address;
		private String mainProduct;
		private String approval;
		private String safetyMeasure;
		private String remark;
		private String orgId;
		private String orgName;

		public String getId() {
			return id;
		}

		public String getType() {
			return type;
		}

		public String getTypeLabel() {
			return typeLabel;
		}

		public String getEnterpriseName() {
			return enterpriseName;
		}

		public String getAddress() {
			return address;
		}

		public String getMainProduct() {
			return mainProduct;
		}

		public String getApproval() {
			return approval;
		}

		public String getSafetyMeasure() {
			return safetyMeasure;
		}

		public String getRemark() {
			return remark;
		}

		public String getOrgId() {
			return orgId;
		}

		public String getOrgName() {
			return orgName;
		}
	}
}
