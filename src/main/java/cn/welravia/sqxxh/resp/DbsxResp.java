package cn.welravia.sqxxh.resp;

import java.util.List;

/**
 * 待办事项：公文待办及业务待办两组，每组按事项类型计数
 */
public class DbsxResp {

	private List<OaDoc> oaDocUndoList;
	private List<OaDoc> undoList;

	public List<OaDoc> getOaDocUndoList() {
		return oaDocUndoList;
	}

	public List<OaDoc> getUndoList() {
		return undoList;
	}

	/** 一类待办：类型、名称、件数 */
	public static class OaDoc {
		private String ID;
		private String NAME;
		/**
		 * The count arrives as text, so totals need parsing, and null or non-numeric values must
		 * be handled.
		 */
		private String UNDO_COUNT;

		public String getID() {
			return ID;
		}

		public String getNAME() {
			return NAME;
		}

		public String getUNDO_COUNT() {
			return UNDO_COUNT;
		}
	}
}
