/*
 * Edits a department named by the "id" and "pid" intent extras. GsglBo.initDetailDepartment(id)
 * loads its details, and the header "修改" button calls saveOrUpdateDepartment(pid, id).
 */
package cn.welravia.sqxxh.zz.cb;

import android.view.View;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.sqxxh.bo.cb.GsglBo;
import cn.welravia.sqxxh.bo.listener.OnBtnClickListener;
import cn.welravia.sqxxh.zz.R;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

/**
 * 部门修改
 */
public class DeaprtmentUpdateActivity extends BaseActivity {
	private ExtHeaderView header;
	private GsglBo bo;
	private String id;
	private String pid;

	@Override
	public int getContentView() {
		return R.layout.add_department;
	}

	@Override
	public void initComponent() {
		this.id = this.getIntent().getExtras().getString("id");
		this.pid = this.getIntent().getExtras().getString("pid");
		header = (ExtHeaderView) findViewById(R.id.header);
		header.setTitle("修改部门");
		header.setBtn2Visible(View.VISIBLE);
		header.registBtn2("修改", new OnBtnClickListener() {
			@Override
			public void onClick(View view) {
				// bo is read when the button is clicked, so assigning it after registering the
				// listener still gives the click a created BO.
				bo.saveOrUpdateDepartment(pid, id);
			}
		});
		bo = new GsglBo(this);
		bo.initDetailDepartment(id);
	}
}
