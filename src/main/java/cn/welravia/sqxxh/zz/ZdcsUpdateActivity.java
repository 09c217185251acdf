/*
 * Edits an existing key site: the record passed as "entity" supplies the id, ZdcsBo loads that
 * record into the shared zdcs_update form, and the add button saves through bo.update after
 * checkForm passes.
 */
package cn.welravia.sqxxh.zz;

import android.view.View;
import android.widget.Button;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.sqxxh.bo.ZdcsBo;
import cn.welravia.sqxxh.resp.ZdcsResp;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

public class ZdcsUpdateActivity extends BaseActivity implements View.OnClickListener {

	private ExtHeaderView header;
	
	private ZdcsResp.Black black;
	// 提交、保存按钮
	private Button addBtn;
	private ZdcsBo bo;
	
	@Override
	public int getContentView() {
		return R.layout.zdcs_update;
	}

	@Override
	public void initComponent() {

		black = (ZdcsResp.Black) getIntent().getExtras().getSerializable("entity");

		header = (ExtHeaderView) findViewById(R.id.header);
		header.setTitle("重点场所");

		// 提交、保存按钮
		addBtn = (Button) findViewById(R.id.addBtn);
		addBtn.setOnClickListener(this);

		bo = new ZdcsBo(ZdcsUpdateActivity.this);
		// Only the id of the passed record is used here; the form is filled by loadZdcs rather
		// than from the record's own fields.
		bo.loadZdcs(black.getId(),true);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addBtn:
			if (bo.checkForm()) {
				// The same id from the launching record selects which key site is updated.
				bo.update(black.getId());
			}
			break;
		}

	}

}
