/*
 * Wraps the hazard list; result holds one AqyhEntity per record. Unlike most responses here it
 * does not extend BaseResponse, so it carries no status or desc to check.
 */
package cn.welravia.sqxxh.resp;

import java.io.Serializable;
import java.util.List;

/**
 * 安全隐患列表
 */
public class AqyhResp {

	private List<AqyhEntity> result;

	public List<AqyhEntity> getResult() {
		return result;
	}

	/** 安全隐患：inputID为记录id，flowInsId为流程实例id */
	public static class AqyhEntity implements Serializable {
		private static final long serialVersionUID = 1L;
		private String inputID;
		private String flowInsId;
		/**
		 * Coordinates are kept as text, so map code must parse them and must cope with null or
		 * blank values.
		 */
		private String longitude;
		private String latitude;
		private String enterpriseName;
		private String projectLabel;
		private String regDayStr;

		public String getInputID() {
			return inputID;
		}

		public String getFlowInsId() {
			return flowInsId;
		}

		public String getLongitude() {
			return longitude;
		}

		public String getLatitude() {
			return latitude;
		}

		public String getEnterpriseName() {
			return enterpriseName;
		}

		public String getProjectLabel() {
			return projectLabel;
		}

		public String getRegDayStr() {
			return regDayStr;
		}
	}
}
