/*
 * Edits an existing public-sentiment log on the create screen's layout. initComponentE builds an
 * MqrzBo, runs init() and then calls initFields(doc) with the doc inherited from
 * BaseGwlzDActivity.
 */
package cn.welravia.sqxxh.zz.gwlz;

import android.view.View;
import android.widget.Button;

import cn.welravia.sqxxh.bo.listener.OnBtnClickListener;
import cn.welravia.sqxxh.zz.R;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;
import cn.welravia.sqxxh.zz.gwlz.bo.MqrzBo;

/**
 * 民情日志
 */
public class MqrzUpdateActivity extends BaseGwlzDActivity implements OnBtnClickListener, View.OnClickListener {

	private Button addBtn;
	private MqrzBo bo;
	@Override
	public int getContentView() {
		return R.layout.mqrz_new;
	}
	
	@Override
	public void initComponentE() {
		ExtHeaderView headerView = (ExtHeaderView) findViewById(R.id.header);
		headerView.setTitle("民情日志");
		headerView.registBtn2("提交", this);
		headerView.setBtn2Visible(View.VISIBLE);
        
		addBtn = (Button) findViewById(R.id.addBtn);
		addBtn.setOnClickListener(this);
		
		bo = new MqrzBo(this);
		bo.init();
		bo.initFields(doc);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn2) {
			// This screen has no image handling, so null is passed for the file map along with the
			// existing doc. The header submit button passes "2" and the add button passes "1".
			bo.addMqrz(null, "2", selectPersonIds, selectGroupIds, doc);
		} else if (id == R.id.addBtn) {
			bo.addMqrz(null, "1", selectPersonIds, selectGroupIds, doc);
		}
	}

	
}
