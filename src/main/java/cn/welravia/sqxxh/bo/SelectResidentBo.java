/*
 * Prefills the org fields of a dialog whose content must already be set. The tree gets the name,
 * id and code stored for the current user. The overload also fills the org spinner from a
 * name-to-code map.
 */
package cn.welravia.sqxxh.bo;

import android.app.Dialog;
import android.content.Context;

import cn.welravia.foundation.util.AppContextUtil;
import cn.welravia.foundation.widget.ExtSpinner;
import cn.welravia.foundation.widget.SelectTree;
import cn.welravia.sqxxh.zz.R;

import java.util.Map;

/**
 * 选择当事人对话框的单位选项
 */
public class SelectResidentBo {

	private Dialog mDialog;

	public SelectResidentBo(Dialog dialog) {
		this.mDialog = dialog;
	}

	/**
	 * 单位树默认为当前用户所选单位
	 */
	public void initOrgs() {
		// The application context is used only to read the stored rsOrgName, rsOrgId and rsOrgCode
		// values, which become the tree's text, value and desc.
		Context ctx = mDialog.getContext().getApplicationContext();
		SelectTree orgType = (SelectTree) mDialog.findViewById(R.id.orgType);
		orgType.setText(AppContextUtil.getValue(ctx, "rsOrgName"));
		orgType.setValue(AppContextUtil.getValue(ctx, "rsOrgId"));
		orgType.setDesc(AppContextUtil.getValue(ctx, "rsOrgCode"));
	}

	/**
	 * 单位下拉框取自事件的单位列表（名称→编码）
	 */
	public void initOrgs(Map<String, String> orgs) {
		// The tree defaults are set first and the spinner is filled afterwards; the map goes to
		// setKeyValues unchanged.
		initOrgs();
		((ExtSpinner) mDialog.findViewById(R.id.orgCode)).setKeyValues(orgs);
	}
}
