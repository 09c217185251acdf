package cn.welravia.sqxxh.resp;

import java.io.Serializable;

/**
 * 公文及其附件
 */
public class Document implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 附件 */
	public static class Attachment implements Serializable {
		private static final long serialVersionUID = 1L;
		private String staffName;
		private String fileName;
		private String filePath;
		private String createDateStr;

		public String getStaffName() {
			return staffName;
		}

		public String getFileName() {
			return fileName;
		}

		public String getFilePath() {
			return filePath;
		}

		public String getCreateDateStr() {
			return createDateStr;
		}
	}
}
