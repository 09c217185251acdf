/*
 * Extends BaseResponse with documents, the current user and one flat option list.
 */
package cn.welravia.sqxxh.resp;

import java.util.List;

/**
 * 公文接口的结果：公文列表（详情时只有一条）、用户信息；紧急程度、联系人、分组为选项
 */
public class GwlzResp extends BaseResponse {

	private List<Document> documents;
	private Document.UserInfo userInfo;
	private List<Option> options;

	public List<Document> getDocuments() {
		return documents;
	}

	public Document.UserInfo getUserInfo() {
		return userInfo;
	}

	public List<Option> getOptions() {
		return options;
	}

	/**
	 * Holds only id and name, so which kind of option an entry is has to be known from the call
	 * that returned the list.
	 */
	public static class Option {
		private String id;
		private String name;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}
	}
}
