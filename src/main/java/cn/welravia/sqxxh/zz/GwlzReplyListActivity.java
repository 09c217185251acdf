/*
 * Shows a document's replies. The base class fetches the detail and lists its replies under this
 * title.
 */
package cn.welravia.sqxxh.zz;

import cn.welravia.sqxxh.resp.Document;

import java.util.List;

/**
 * 公文的回复列表
 */
public class GwlzReplyListActivity extends GwlzTraceListActivity {

	@Override
	protected String getTitleText() {
		return "回复列表";
	}

	@Override
	protected List<Document.Trace> getTraces(Document doc) {
		return doc.getReplies();
	}
}
