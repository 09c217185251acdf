/*
 * Shows a document's transfer log. The base class fetches the detail and lists its transLogs under
 * this title.
 */
package cn.welravia.sqxxh.zz;

import cn.welravia.sqxxh.resp.Document;

import java.util.List;

/**
 * 公文的流转日志
 */
public class GwlzOaDocTransLogListActivity extends GwlzTraceListActivity {

	@Override
	protected String getTitleText() {
		return "流转日志";
	}

	@Override
	protected List<Document.Trace> getTraces(Document doc) {
		return doc.getTransLogs();
	}
}
