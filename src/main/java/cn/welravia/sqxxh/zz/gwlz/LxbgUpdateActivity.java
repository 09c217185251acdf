/*
 * Edits an existing routine report on the same layout as the create screen. It extends
 * BaseGwlzDActivity, which supplies doc. initComponentE builds an LxbgBo, calls init() and then
 * calls initFields(doc) to pre-fill the form.
 */
package cn.welravia.sqxxh.zz.gwlz;

import android.view.View;
import android.widget.Button;

import cn.welravia.sqxxh.bo.listener.OnBtnClickListener;
import cn.welravia.sqxxh.zz.R;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;
import cn.welravia.sqxxh.zz.gwlz.bo.LxbgBo;

/**
 * 例行报告
 */
public class LxbgUpdateActivity extends BaseGwlzDActivity implements OnBtnClickListener, View.OnClickListener {
	private Button addBtn;
	private LxbgBo lxbgBo;

	@Override
	public void initComponentE() {
		ExtHeaderView headerView = (ExtHeaderView) findViewById(R.id.header);
		headerView.setTitle("修改例行报告");
		headerView.registBtn2("提交", this);
		headerView.setBtn2Visible(View.VISIBLE);
		
		addBtn = (Button) findViewById(R.id.addBtn);
		addBtn.setOnClickListener(this);
		
		lxbgBo = new LxbgBo(this);
		lxbgBo.init();
		lxbgBo.initFields(doc);
	}

	@Override
	public int getContentView() {
		return R.layout.lxbg;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.addBtn) {
			// The inherited doc is passed here in place of the null the create screen uses; "1"
			// comes from the add button and "2" from the header submit.
			lxbgBo.addLxbg("1", selectPersonIds, selectGroupIds, doc);
		} else if (id == R.id.btn2) {
			lxbgBo.addLxbg("2", selectPersonIds, selectGroupIds, doc);
		}
	}
	
}
