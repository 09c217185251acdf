/*
 * The whole company tree arrives as a flat list. Nothing here links the nodes, so a caller builds
 * the hierarchy by matching each parentId to another node's id.
 */
package cn.welravia.sqxxh.resp.cb;

import java.util.List;

/**
 * 公司信息树：公司、部门、人员，以parentId挂在上级之下
 */
public class GsglResp {

	private String status;
	private List<Node> result;

	public String getStatus() {
		return status;
	}

	public List<Node> getResult() {
		return result;
	}

	public static class Node {
		private String id;
		/**
		 * Only the parent's id string. No parent object is resolved here.
		 */
		private String parentId;
		/** company、department或man */
		private String type;
		private String name;

		public String getId() {
			return id;
		}

		public String getParentId() {
			return parentId;
		}

		public String getType() {
			return type;
		}

		public String getName() {
			return name;
		}
	}
}
