/*
 * Routine-report form helper that ties the shared document save and load logic to document type
 * "3" and the xxfb_content field. saveCheck only reports whether text exists, while checkForm also
 * flags the field. Neither add nor update sends attachments.
 */
package cn.welravia.sqxxh.bo;

import android.app.Activity;

import cn.welravia.sqxxh.resp.Document;
import cn.welravia.sqxxh.zz.R;

/**
 * 例行报告
 */
public class LxbgBo extends BaseGwlzBo {

	public LxbgBo(Activity activity) {
		super(activity);
	}

	public boolean saveCheck() {
		return hasContent(R.id.xxfb_content);
	}

	public boolean checkForm() {
		return checkContent(R.id.xxfb_content);
	}

	public void addLxbg(String operateType, String personIds, String groupIds) {
		saveDocument(null, "3", R.id.xxfb_content, operateType, personIds, groupIds, null);
	}

	public void initLxbg(Document doc) {
		initDocument(doc, R.id.xxfb_content);
	}

	public void updateLxbg(Document doc, String operateType, String personIds, String groupIds) {
		saveDocument(doc, "3", R.id.xxfb_content, operateType, personIds, groupIds, null);
	}
}
