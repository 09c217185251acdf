/*
 * Form screen for creating a record on the zdqy_add layout, which ZdqyUpdateActivity also uses.
 * ZdqyBo.initZdqyAdd prepares the form, and the add button submits through updateZdqy only after
 * checkForm passes.
 */
package cn.welravia.sqxxh.zz;

import android.view.View;
import android.widget.Button;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.sqxxh.bo.ZdqyBo;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

/**
 * @ClassName: ZdqyAddActivity
 * @Description: 重点单位页面
 * 
 */

public class ZdqyAddActivity extends BaseActivity implements View.OnClickListener {

	private ExtHeaderView header;
	private Button addBtn;
	private ZdqyBo zdqyBo;

	@Override
	public int getContentView() {
		return R.layout.zdqy_add;
	}

	@Override
	public void initComponent() {
		header = (ExtHeaderView) this.findViewById(R.id.header);
		header.setTitle("新增重点单位");
		addBtn = (Button) this.findViewById(R.id.addBtn);
		addBtn.setOnClickListener(this);
		zdqyBo = new ZdqyBo(this);
		zdqyBo.initZdqyAdd();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.addBtn:
			if (zdqyBo.checkForm()) {
				// The empty id is what separates a create from the update screen's call, which
				// passes the existing record's id.
				zdqyBo.updateZdqy("");
			}
			break;
		}
	}
}
