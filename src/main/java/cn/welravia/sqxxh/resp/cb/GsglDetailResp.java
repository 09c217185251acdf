/*
 * Detail reply for one node of the company tree. The same Detail shape serves a company, a
 * department or a person, so only some of its fields apply to any given node.
 */
package cn.welravia.sqxxh.resp.cb;

/**
 * 公司、部门或人员的详细信息
 */
public class GsglDetailResp {

	/**
	 * status is plain text, and this class does not define which values mean success.
	 */
	private String status;
	private Detail result;

	public String getStatus() {
		return status;
	}

	public Detail getResult() {
		return result;
	}

	public static class Detail {
		private String name;
		private String baseInfo;
		private String patrol;
		private String dayCheck;
		private String sortFlag;
		/**
		 * imgDomain and floorImg are kept apart. No full image address is assembled in this class.
		 */
		private String imgDomain;
		private String floorImg;
		private String post;
		private String phone;

		public String getName() {
			return name;
		}

		public String getBaseInfo() {
			return baseInfo;
		}

		public String getPatrol() {
			return patrol;
		}

		public String getDayCheck() {
			return dayCheck;
		}

		public String getSortFlag() {
			return sortFlag;
		}

		public String getImgDomain() {
			return imgDomain;
		}

		public String getFloorImg() {
			return floorImg;
		}

		public String getPost() {
			return post;
		}

		public String getPhone() {
			return phone;
		}
	}
}
