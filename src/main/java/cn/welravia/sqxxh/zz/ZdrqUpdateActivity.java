/*
 * Edit form for the record named by the "importId" extra, on the same adapter_zdrq_update layout
 * as the add screen. ZdrqBo.initDetailField loads the fields, and the add button saves through
 * onAdd after checkForm passes.
 */
package cn.welravia.sqxxh.zz;

import android.view.View;
import android.widget.Button;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.sqxxh.bo.ZdrqBo;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

/**
 * @ClassName: ZdrqUpdateActivity
 * @Description: 重点人群修改
 * 
 */

public class ZdrqUpdateActivity extends BaseActivity implements View.OnClickListener {

	private ExtHeaderView header;
	private Button addBtn;
	private String importId;
	private ZdrqBo bo;

	@Override
	public int getContentView() {
		return R.layout.adapter_zdrq_update;
	}

	@Override
	public void initComponent() {
		// The launching intent must carry extras with "importId", as ZdrqDetailActivity supplies.
		importId = this.getIntent().getExtras().getString("importId");
		header = (ExtHeaderView) this.findViewById(R.id.header);
		header.setTitle("修改重点人群");
		addBtn = (Button) this.findViewById(R.id.addBtn);
		addBtn.setOnClickListener(this);
		bo = new ZdrqBo(this);
		bo.initDetailField(importId);
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.addBtn:
			if (null != bo && bo.checkForm()) {
				// A non-null importId tells onAdd this is an update, where the add screen passes
				// null.
				bo.onAdd(importId);
			}
			break;
		}
	}
}
