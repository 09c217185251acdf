/*
 * Case-analysis form helper that binds the shared document logic to document type "4" and the
 * subject field. saveCheck only reports whether text was entered, while checkForm also marks the
 * field with an error. Adding passes a null document, and no path sends files.
 */
package cn.welravia.sqxxh.bo;

import android.app.Activity;

import cn.welravia.sqxxh.resp.Document;
import cn.welravia.sqxxh.zz.R;

/**
 * 个案分析
 */
public class GafxBo extends BaseGwlzBo {

	public GafxBo(Activity activity) {
		super(activity);
	}

	public boolean saveCheck() {
		return hasContent(R.id.subject);
	}

	public boolean checkForm() {
		return checkContent(R.id.subject);
	}

	public void addGafx(String operateType, String personIds, String groupIds) {
		saveDocument(null, "4", R.id.subject, operateType, personIds, groupIds, null);
	}

	public void initGafxData(Document doc) {
		initDocument(doc, R.id.subject);
	}

	public void updateGafx(Document doc, String operateType, String personIds, String groupIds) {
		saveDocument(doc, "4", R.id.subject, operateType, personIds, groupIds, null);
	}
}
