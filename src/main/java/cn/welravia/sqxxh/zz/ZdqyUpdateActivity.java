/*
 * Edit screen for a record passed in as the Serializable extra "entity", on the same zdqy_add
 * layout as the add screen. ZdqyBo.loadZdqy fills the form from that record's id, and the add
 * button saves through updateZdqy after checkForm passes.
 */
package cn.welravia.sqxxh.zz;

import android.view.View;
import android.widget.Button;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.sqxxh.bo.ZdqyBo;
import cn.welravia.sqxxh.resp.ZdqyResp;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

/**
 * @ClassName: ZdqyUpdateActivity
 * @Description: 重点单位修改
 * 
 */

public class ZdqyUpdateActivity extends BaseActivity implements View.OnClickListener {

	private ExtHeaderView header;
	private Button addBtn;
	private ZdqyResp.Enterprise enterprise;
	private ZdqyBo zdqyBo;

	@Override
	public int getContentView() {
		return R.layout.zdqy_add;
	}

	@Override
	public void initComponent() {
		// The launching intent must carry extras with "entity" holding a ZdqyResp.Enterprise,
		// because its id is read right away.
		enterprise = (ZdqyResp.Enterprise) this.getIntent().getExtras()
				.getSerializable("entity");
		header = (ExtHeaderView) this.findViewById(R.id.header);
		header.setTitle("修改重点单位");
		zdqyBo = new ZdqyBo(this);
		zdqyBo.loadZdqy(enterprise.getId(), true);
		addBtn = (Button) this.findViewById(R.id.addBtn);
		addBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.addBtn:
			if (zdqyBo.checkForm()) { //判断表单信息
				// Passes the same id that was used to load the form, so the save targets the
				// record shown.
				zdqyBo.updateZdqy(enterprise.getId());
			}
			break;
		}
	}
}
