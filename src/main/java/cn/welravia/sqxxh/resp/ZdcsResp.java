/*
 * Reply for the key-place list: one page of places in blacks, plus three lookup lists (levels,
 * types and eventTypeDC) that a screen can use to fill its choices. The level and event-type
 * entries subclass FxpgResp.FxpgLevel and AqyhDetailResp.AqyhProject without adding members, so
 * they carry exactly those shapes. Unlike the detail reply, this class does not extend
 * BaseResponse, so it inherits nothing from it. All members are read-only.
 */
package cn.welravia.sqxxh.resp;

import java.io.Serializable;
import java.util.List;

/**
 * 重点场所列表：一页场所及级别、分类、事件类型字典
 */
public class ZdcsResp {

	/**
	 * One entry per place level, typed as BlackLevel.
	 */
	private List<BlackLevel> levels;
	private List<BlackType> types;
	/**
	 * The event-type dictionary. Its element type is the local EventType subclass.
	 */
	private List<EventType> eventTypeDC;
	private List<Black> blacks;

	public List<BlackLevel> getLevels() {
		return levels;
	}

	public List<BlackType> getTypes() {
		return types;
	}

	public List<EventType> getEventTypeDC() {
		return eventTypeDC;
	}

	public List<Black> getBlacks() {
		return blacks;
	}

	/** 场所级别 */
	public static class BlackLevel extends FxpgResp.FxpgLevel {
	}

	/** 场所分类 */
	public static class BlackType {
		/**
		 * One category as a name and value pair. The underscore field names stay as they are.
		 */
		private String type_name;
		private String type_value;

		public String getType_name() {
			return type_name;
		}

		public String getType_value() {
			return type_value;
		}
	}

	/** 事件类型 */
	public static class EventType extends AqyhDetailResp.AqyhProject {
	}

	/** 重点场所；详情页与重点人群旧页面读取的字段名不同，两套都有 */
	public static class Black implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * Both id and blackId are present. This class does not say which one a reply fills, so
		 * read the one your source screen relies on.
		 */
		private String id;
		private String blackId;
		private String blackName;
		/**
		 * The deadline arrives as preformatted text and is never parsed here.
		 */
		private String deadlineStr;
		/**
		 * Level and kind arrive as labels, with no matching code fields in this class.
		 */
		private String blackLevelLabel;
		private String blackKindLabel;
		private String department;
		/**
		 * leaderName1/leaderDuty1, leaderName2/leaderDuty2, captainName/captainDuty and problem
		 * are paired with first_leader_*, second_leader_*, job_header/job_header_duty and
		 * main_problem below. A reply may fill only one set, so each screen must read the set it
		 * expects.
		 */
		private String leaderName1;
		private String leaderDuty1;
		private String leaderName2;
		private String leaderDuty2;
		private String captainName;
		private String captainDuty;
		private String problem;
		private String remediationProgress;
		private String orgName;
		private String orgId;
		private String eventType;
		/**
		 * These are the underscore twins of the camel-case fields above. Nothing here copies
		 * values between the two sets.
		 */
		private String first_leader_name;
		private String first_leader_duty;
		private String second_leader_name;
		private String second_leader_duty;
		private String job_header;
		private String job_header_duty;
		private String main_problem;
		/**
		 * basicSituation has no twin in the other naming set.
		 */
		private String basicSituation;

		public String getId() {
			return id;
		}

		public String getBlackId() {
			return blackId;
		}

		public String getBlackName() {
			return blackName;
		}

		public String getDeadlineStr() {
			return deadlineStr;
		}

		public String getBlackLevelLabel() {
			return blackLevelLabel;
		}

		public String getBlackKindLabel() {
			return blackKindLabel;
		}

		public String getDepartment() {
			return department;
		}

		public String getLeaderName1() {
			return leaderName1;
		}

		public String getLeaderDuty1() {
			return leaderDuty1;
		}

		public String getLeaderName2() {
			return leaderName2;
		}

		public String getLeaderDuty2() {
			return leaderDuty2;
		}

		public String getCaptainName() {
			return captainName;
		}

		public String getCaptainDuty() {
			return captainDuty;
		}

		public String getProblem() {
			return problem;
		}

		public String getRemediationProgress() {
			return remediationProgress;
		}

		public String getOrgName() {
			return orgName;
		}

		public String getOrgId() {
			return orgId;
		}

		public String getEventType() {
			return eventType;
		}

		public String getFirst_leader_name() {
			return first_leader_name;
		}

		public String getFirst_leader_duty() {
			return first_leader_duty;
		}

		public String getSecond_leader_name() {
			return second_leader_name;
		}

		public String getSecond_leader_duty() {
			return second_leader_duty;
		}

		public String getJob_header() {
			return job_header;
		}

		public String getJob_header_duty() {
			return job_header_duty;
		}

		public String getMain_problem() {
			return main_problem;
		}

		public String getBasicSituation() {
			return basicSituation;
		}
	}
}
