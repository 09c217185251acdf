/*
 * Delegates every check, load and save to BaseGwlzBo with the xxfb_content field id. Adds and
 * updates differ only in passing a null or an existing Document, both with "1" and a trailing
 * null.
 */
package cn.welravia.sqxxh.bo;

import android.app.Activity;

import cn.welravia.sqxxh.resp.Document;
import cn.welravia.sqxxh.zz.R;

/**
 * 信息发布
 */
public class XxfbBo extends BaseGwlzBo {

	public XxfbBo(Activity activity) {
		super(activity);
	}

	public boolean saveCheck() {
		return hasContent(R.id.xxfb_content);
	}

	public boolean checkForm() {
		return checkContent(R.id.xxfb_content);
	}

	public void addXxfb(String operateType, String personIds, String groupIds) {
		saveDocument(null, "1", R.id.xxfb_content, operateType, personIds, groupIds, null);
	}

	public void initXxfb(Document doc) {
		initDocument(doc, R.id.xxfb_content);
	}

	public void updateXxfb(Document doc, String operateType, String personIds, String groupIds) {
		saveDocument(doc, "1", R.id.xxfb_content, operateType, personIds, groupIds, null);
	}
}
