/*
 * Read-only risk assessment detail. It sets the title and hands the Risk passed as extra "entity"
 * to FxpgBo.initFxpgDetail, which fills the screen.
 */
package cn.welravia.sqxxh.zz;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.sqxxh.bo.FxpgBo;
import cn.welravia.sqxxh.resp.FxpgResp;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

/**
 * 风险评估详情（只读），由列表行的“详情”打开，extra entity为FxpgResp.Risk
 */
public class FxpgDetailActivity extends BaseActivity {

	@Override
	public int getContentView() {
		return R.layout.fxpg_detail;
	}

	@Override
	public void initComponent() {
		((ExtHeaderView) findViewById(R.id.header)).setTitle("风险评估详情");
		// Throws ClassCastException if the extra is not a FxpgResp.Risk. A missing extra is passed
		// on as null.
		new FxpgBo(this).initFxpgDetail((FxpgResp.Risk) getIntent().getSerializableExtra("entity"));
	}
}
