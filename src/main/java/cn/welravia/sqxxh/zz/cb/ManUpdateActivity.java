/*
 * Edits a person named by the "id" and "pid" intent extras. GsglBo.initDetailMan(id) loads the
 * details, and the header "修改" button calls saveOrUpdateMan(pid, id).
 */
package cn.welravia.sqxxh.zz.cb;

import android.view.View;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.sqxxh.bo.cb.GsglBo;
import cn.welravia.sqxxh.bo.listener.OnBtnClickListener;
import cn.welravia.sqxxh.zz.R;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

/**
 * 人员修改
 * 
 */
public class ManUpdateActivity extends BaseActivity {
	private ExtHeaderView header;
	private GsglBo bo;
	private String id;
	private String pid;

	@Override
	public int getContentView() {
		return R.layout.man_add;
	}

	@Override
	public void initComponent() {
		this.id = this.getIntent().getExtras().getString("id");
		this.pid = this.getIntent().getExtras().getString("pid");
		header = (ExtHeaderView) findViewById(R.id.header);
		header.setTitle("修改人员信息");
		header.setBtn2Visible(View.VISIBLE);
		header.registBtn2("修改", new OnBtnClickListener() {
			@Override
			public void onClick(View view) {
				// bo is read only at click time, so creating it after this listener is registered
				// still gives the click a created BO.
				bo.saveOrUpdateMan(pid, id);
			}
		});
		bo = new GsglBo(this);
		bo.initDetailMan(id);
	}
}
