/*
 * Form for a new dispute, whose fields MdjfBo.initAddMdjf sets up. Both buttons call checkForm
 * first, and on success call saveOrUpdateMdjf with "-1" and "3"; the last argument is "0" for
 * addBtn and "1" for submitBtn.
 */
package cn.welravia.sqxxh.zz;

import android.view.View;
import android.widget.Button;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.sqxxh.bo.MdjfBo;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

public class MdjfAddActivity extends BaseActivity implements View.OnClickListener {
	private ExtHeaderView header;
	
	private MdjfBo bo;
	
	private Button addBtn,submitBtn;
	
	@Override
	public int getContentView() {
		return R.layout.mdjf_add;
	}

	@Override
	public void initComponent() {
		header = (ExtHeaderView) findViewById(R.id.header);
		header.setTitle("新增矛盾纠纷");
		addBtn = (Button) findViewById(R.id.addBtn);
		addBtn.setOnClickListener(this);
		
		submitBtn = (Button) findViewById(R.id.submitBtn);
		submitBtn.setOnClickListener(this);
		
		bo = new MdjfBo(this);
		bo.initAddMdjf();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addBtn:
			// A failed checkForm sends nothing and leaves the form as it is.
			if (bo.checkForm()) {
				bo.saveOrUpdateMdjf("-1", "3", "0");
			}
			
			break;
		case R.id.submitBtn:
			if (bo.checkForm()) {
				bo.saveOrUpdateMdjf("-1", "3", "1");
			}
			break;
		}
	}
}
