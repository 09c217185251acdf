/*
 * GwlzActivity preset to an empty docType and status "002". The extras are written into the intent
 * before super.initComponent runs.
 */
package cn.welravia.sqxxh.zz;

/**
 * 公文待办事项：公文列表中待办的公文
 */
public class GwdbActivity extends GwlzActivity {

	@Override
	public void initComponent() {
		getIntent().putExtra("docType", "").putExtra("status", "002");
		super.initComponent();
	}
}
