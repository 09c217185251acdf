/*
 * Binds PopBo to the floating-population URL and list screen. It supplies the id of the record
 * being edited and the mapping from form controls to request parameters.
 */
package cn.welravia.sqxxh.zz.zzcity.bo;

import android.app.Activity;

import cn.welravia.sqxxh.ServiceUrlConfig;
import cn.welravia.sqxxh.zz.R;
import cn.welravia.sqxxh.zz.zzcity.activity.FloatingPopListActivity;
import cn.welravia.sqxxh.zz.zzcity.po.FloatingPopData;

/**
 * 流动人口（4002）的保存与删除
 */
public class FloatingPopBo extends PopBo {

	public FloatingPopBo(Activity activity) {
		super(activity, ServiceUrlConfig.URL_ZZCITY_FLOATINGPOP, FloatingPopListActivity.class);
	}

	protected String editingId() {
		// Uses the "data" extra the list adapter attaches; without it the record is new and the id
		// is "".
		FloatingPopData data = (FloatingPopData) mActivity.getIntent().getSerializableExtra("data");
		return data == null ? "" : data.getId();
	}

	protected Object[][] fields() {
		// Each pair is {parameter name, control id}, and parameters are added in this order. Every
		// control must be an InputField, SelectOne or DatePicker.
		return new Object[][] { { "identityCard", R.id.identityCard }, { "name", R.id.name },
				{ "birthday", R.id.birthDate }, { "gender", R.id.gender },
				{ "registProperty", R.id.registerProperty }, { "registAddress", R.id.registerAddress },
				{ "career", R.id.occupation }, { "organization", R.id.workUnit },
				{ "telephone", R.id.contactTel }, { "spouseName", R.id.spouseName },
				{ "marryStatus", R.id.marryConditon }, { "marryDate", R.id.marryDate },
				{ "boyNum", R.id.boyCount }, { "girlNum", R.id.girlCount },
				{ "ifUnique", R.id.isSingleChild }, { "flowType", R.id.flowType } };
	}
}
