/*
 * Shows a document's handling history. The base class fetches the detail and lists its histories
 * under this title.
 */
package cn.welravia.sqxxh.zz;

import cn.welravia.sqxxh.resp.Document;

import java.util.List;

/**
 * 公文的办理历史
 */
public class GwlzHistoryListActivity extends GwlzTraceListActivity {

	@Override
	protected String getTitleText() {
		return "办理历史";
	}

	@Override
	protected List<Document.Trace> getTraces(Document doc) {
		return doc.getHistories();
	}
}
