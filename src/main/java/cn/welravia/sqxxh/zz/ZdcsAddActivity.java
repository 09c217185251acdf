/*
 * Screen for creating a key site: ZdcsBo prepares the zdcs_update form, and the add button submits
 * through bo.add only when bo.checkForm passes.
 */
package cn.welravia.sqxxh.zz;

import android.view.View;
import android.widget.Button;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.sqxxh.bo.ZdcsBo;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

public class ZdcsAddActivity extends BaseActivity implements View.OnClickListener {

	private ExtHeaderView header;

	private Button addBtn;
	private ZdcsBo bo;

	@Override
	public int getContentView() {
		return R.layout.zdcs_update;
	}

	@Override
	public void initComponent() {

		header = (ExtHeaderView) findViewById(R.id.header);
		header.setTitle("新增重点场所");

		// 提交、保存按钮
		addBtn = (Button) findViewById(R.id.addBtn);
		addBtn.setOnClickListener(this);

		bo = new ZdcsBo(ZdcsAddActivity.this);
		// Sets the form up for a new entry; ZdcsUpdateActivity uses the same layout but loads an
		// existing record instead.
		bo.initZdcsAddView();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addBtn:
			if (bo.checkForm()) {
				bo.add();
			}
			break;
		}

	}

}
