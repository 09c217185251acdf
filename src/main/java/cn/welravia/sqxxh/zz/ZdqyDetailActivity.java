/*
 * Read-only detail for the ZdqyResp.Enterprise passed as "entity"; only its id is used, and
 * ZdqyBo.loadZdqy does the loading with it.
 */
package cn.welravia.sqxxh.zz;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.sqxxh.bo.ZdqyBo;
import cn.welravia.sqxxh.resp.ZdqyResp;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

/**
 * 重点单位详情（只读）
 */
public class ZdqyDetailActivity extends BaseActivity {

	@Override
	public int getContentView() {
		return R.layout.zdqy_detail;
	}

	@Override
	public void initComponent() {
		((ExtHeaderView) findViewById(R.id.header)).setTitle("重点单位详情");
		ZdqyResp.Enterprise enterprise = (ZdqyResp.Enterprise) getIntent()
				.getSerializableExtra("entity");
		new ZdqyBo(this).loadZdqy(enterprise.getId(), false);
	}
}
