/*
 * Binds PopBo to the permanent-population URL and list screen, with the permanent form's own
 * controls. It adds family, holder-relation, registration-code and ifAbortion fields to the shared
 * ones.
 */
package cn.welravia.sqxxh.zz.zzcity.bo;

import android.app.Activity;

import cn.welravia.sqxxh.ServiceUrlConfig;
import cn.welravia.sqxxh.zz.R;
import cn.welravia.sqxxh.zz.zzcity.activity.PermanentPopListActivity;
import cn.welravia.sqxxh.zz.zzcity.po.PermanentPopData;

/**
 * 常住人口的保存与删除
 */
public class PermanentPopBo extends PopBo {

	public PermanentPopBo(Activity activity) {
		super(activity, ServiceUrlConfig.URL_ZZCITY_RESIDENTPOPULATION, PermanentPopListActivity.class);
	}

	protected String editingId() {
		// Reads the same "data" extra that PopListAdapter.open attaches; a missing extra means
		// adding, which sends id "".
		PermanentPopData data = (PermanentPopData) mActivity.getIntent().getSerializableExtra("data");
		return data == null ? "" : data.getId();
	}

	protected Object[][] fields() {
		// Pairs are {parameter name, control id}. The ifAbortion parameter reads control isFLowOut
		// and registCode reads registerAddrCode, so changing either id changes what the server
		// receives.
		return new Object[][] { { "familySn", R.id.familySn }, { "holderRelation", R.id.holderRelation },
				{ "name", R.id.name }, { "gender", R.id.gender }, { "birthday", R.id.birthday },
				{ "identityCard", R.id.identityCard }, { "registProperty", R.id.registerProperty },
				{ "telephone", R.id.contactTel }, { "career", R.id.career },
				{ "organization", R.id.workUnit }, { "marryStatus", R.id.marryConditon },
				{ "marryDate", R.id.marryDate }, { "boyNum", R.id.boyCount }, { "girlNum", R.id.girlCount },
				{ "spouseName", R.id.spouseName }, { "ifUnique", R.id.isSingleChild },
				{ "ifAbortion", R.id.isFLowOut }, { "registCode", R.id.registerAddrCode },
				{ "registAddress", R.id.registerAddress } };
	}
}
