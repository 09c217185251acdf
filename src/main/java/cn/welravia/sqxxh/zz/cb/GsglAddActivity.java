/*
 * Add screen for a company, department or person under the node in the "pid" extra, chosen by the
 * "type" extra. The save button calls the matching GsglBo method, and a company also sends the
 * files inherited from UpdateCompanyActivity.
 */
package cn.welravia.sqxxh.zz.cb;

import android.view.View;

import cn.welravia.foundation.widget.ExtFile;
import cn.welravia.sqxxh.bo.cb.GsglBo;
import cn.welravia.sqxxh.bo.listener.OnBtnClickListener;
import cn.welravia.sqxxh.zz.R;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

import java.util.Arrays;

/**
 * 在公司信息树的节点（extra pid）下新增公司、部门或人员（extra type），用修改界面的布局；公司的平面图照片同修改公司
 */
public class GsglAddActivity extends UpdateCompanyActivity {
	/**
	 * TYPES, LAYOUTS and TITLES are parallel; the position of the "type" string picks the same
	 * entry in each, e.g. "department" gives 1.
	 */
	private static final String[] TYPES = { "company", "department", "man" };
	private static final int[] LAYOUTS = { R.layout.add_company, R.layout.add_department, R.layout.man_add };
	private static final String[] TITLES = { "新增公司信息", "新增部门", "新增人员信息" };
	private int type;

	@Override
	public int getContentView() {
		// Assigned here and read again for the title and by the save click.
		type = Arrays.asList(TYPES).indexOf(getIntent().getStringExtra("type"));
		return LAYOUTS[type];
	}

	@Override
	public void initComponent() {
		final String pid = getIntent().getStringExtra("pid");
		final GsglBo bo = new GsglBo(this);
		extFile = (ExtFile) findViewById(R.id.uploadImg);
		ExtHeaderView header = (ExtHeaderView) findViewById(R.id.header);
		header.setTitle(TITLES[type]);
		header.setBtn2Visible(View.VISIBLE);
		header.registBtn2("保存", new OnBtnClickListener() {
			@Override
			public void onClick(View view) {
				if (type == 0) {
					// Only a company sends the picked files; departments and people send just pid.
					bo.saveOrUpdateCompany(pid, files);
				} else if (type == 1) {
					bo.saveOrUpdateDepartment(pid);
				} else {
					bo.saveOrUpdateMan(pid);
				}
			}
		});
	}
}
