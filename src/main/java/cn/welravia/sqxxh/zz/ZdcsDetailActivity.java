/*
 * Read-only detail for the ZdcsResp.Black passed as "entity"; only its id is used, and
 * ZdcsBo.loadZdcs does the loading with it.
 */
package cn.welravia.sqxxh.zz;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.sqxxh.bo.ZdcsBo;
import cn.welravia.sqxxh.resp.ZdcsResp;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

/**
 * 重点场所详情（只读）
 */
public class ZdcsDetailActivity extends BaseActivity {

	@Override
	public int getContentView() {
		return R.layout.zdcs_detail;
	}

	@Override
	public void initComponent() {
		((ExtHeaderView) findViewById(R.id.header)).setTitle("重点场所详情");
		ZdcsResp.Black black = (ZdcsResp.Black) getIntent().getSerializableExtra("entity");
		new ZdcsBo(this).loadZdcs(black.getId(), false);
	}
}
