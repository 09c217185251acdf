/*
 * Models the login reply as a tree. At the top level are resultcode, msg and tokenKey, then a
 * Result holding the user id and that user's organisations, each with its positions. Outcome is
 * reported through resultcode and msg rather than BaseResponse's status and desc, so success
 * checks written for BaseResponse do not apply here.
 */
package cn.welravia.sqxxh.resp;

import java.io.Serializable;
import java.util.List;

/**
 * 登录结果
 */
public class LoginEntity {

	private String resultcode;
	private String msg;
	/**
	 * tokenKey sits beside result, not inside it, so it can be read without touching Result.
	 */
	private String tokenKey;
	private Result result;

	public String getResultcode() {
		return resultcode;
	}

	public String getMsg() {
		return msg;
	}

	public String getTokenKey() {
		return tokenKey;
	}

	public Result getResult() {
		return result;
	}

	public static class Result {
		private String userId;
		private List<OrgEntity> orgEntityList;

		public String getUserId() {
			return userId;
		}

		public List<OrgEntity> getOrgEntityList() {
			return orgEntityList;
		}
	}

	/**
	 * 用户所属组织
	 */
	public static class OrgEntity implements Serializable {
		private static final long serialVersionUID = 1L;
		private String orgId;
		private String orgCode;
		private String orgName;
		private List<Position> positionList;

		public String getOrgId() {
			return orgId;
		}

		public String getOrgCode() {
			return orgCode;
		}

		public String getOrgName() {
			return orgName;
		}

		public List<Position> getPositionList() {
			return positionList;
		}
	}

	/**
	 * 岗位
	 */
	public static class Position implements Serializable {
		private static final long serialVersionUID = 1L;
		private String positionId;
		private String positionName;

		public String getPositionId() {
			return positionId;
		}

		public String getPositionName() {
			return positionName;
		}
	}
}
