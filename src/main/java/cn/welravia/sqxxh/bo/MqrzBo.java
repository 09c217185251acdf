/*
 * Public-sentiment log helper bound to document type "2" and the subject field. Only adding can
 * carry files, which send uploads as multipart. Updating always passes null files, so the photo
 * cannot change on edit. saveCheck only detects text, while checkForm also flags the field.
 */
package cn.welravia.sqxxh.bo;

import android.app.Activity;

import cn.welravia.sqxxh.resp.Document;
import cn.welravia.sqxxh.zz.R;

import java.io.File;
import java.util.Map;

/**
 * 民情日志（可带一张照片）
 */
public class MqrzBo extends BaseGwlzBo {

	public MqrzBo(Activity activity) {
		super(activity);
	}

	public boolean saveCheck() {
		return hasContent(R.id.subject);
	}

	public boolean checkForm() {
		return checkContent(R.id.subject);
	}

	public void addMqrz(Map<String, File> files, String operateType, String personIds, String groupIds) {
		saveDocument(null, "2", R.id.subject, operateType, personIds, groupIds, files);
	}

	public void initMqrzData(Document doc) {
		initDocument(doc, R.id.subject);
	}

	public void updateMqrz(Document doc, String operateType, String personIds, String groupIds) {
		saveDocument(doc, "2", R.id.subject, operateType, personIds, groupIds, null);
	}
}
