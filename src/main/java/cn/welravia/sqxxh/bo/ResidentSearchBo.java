/*
 * Fills the resident search screen's unit dropdown from values stored in AppContextUtil. The
 * user's own unit is always listed, and a selected grid unit is added as a second entry when one
 * is stored.
 */
package cn.welravia.sqxxh.bo;

import android.app.Activity;

import cn.welravia.foundation.util.AppContextUtil;
import cn.welravia.foundation.util.StringUtils;
import cn.welravia.foundation.widget.ExtSpinner;
import cn.welravia.sqxxh.zz.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 居民选择页面
 */
public class ResidentSearchBo extends BaseBo {

	public ResidentSearchBo(Activity mActivity) {
		super(mActivity);
	}

	/**
	 * 查询单位：当前单位及所选网格
	 */
	public void initResident() {
		Map<String, String> orgs = new LinkedHashMap<String, String>();
		orgs.put(AppContextUtil.getValue(mActivity, "orgName"),
				AppContextUtil.getValue(mActivity, "orgcode"));
		String rsOrgName = AppContextUtil.getValue(mActivity, "rsOrgName");
		// If rsOrgName equals the user's own org name, the grid code replaces the first entry's
		// code instead of adding a second entry.
		if (!StringUtils.isEmptyOrNull(rsOrgName)) {
			orgs.put(rsOrgName, AppContextUtil.getValue(mActivity, "rsOrgCode"));
		}
		((ExtSpinner) findViewById(R.id.orgs)).setKeyValues(orgs);
	}
}
