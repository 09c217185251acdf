/*
 * Screen for creating a routine report (例行报告). initComponent_ sets the header title, shows the
 * header's submit button and creates an LxbgBo, whose init() prepares the form. Both buttons call
 * addLxbg with the inherited selected person and group ids and a null document. The add button
 * passes "1" and the header submit button passes "2".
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
public class LxbgActivity extends BaseGwlzEActivity implements OnBtnClickListener, View.OnClickListener {
	private Button addBtn;
	private LxbgBo lxbgBo;

	@Override
	public int getContentView() {
		return R.layout.lxbg;
	}

	@Override
	public void initComponent_() {
		ExtHeaderView headerView = (ExtHeaderView) findViewById(R.id.header);
		headerView.setTitle("例行报告");
		headerView.registBtn2("提交", this);
		headerView.setBtn2Visible(View.VISIBLE);
		
		addBtn = (Button) findViewById(R.id.addBtn);
		addBtn.setOnClickListener(this);
		
		lxbgBo = new LxbgBo(this);
		lxbgBo.init();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.addBtn) {
			lxbgBo.addLxbg("1", selectPersonIds, selectGroupIds, null); 
		} else if (id == R.id.btn2) {
			lxbgBo.addLxbg("2", selectPersonIds, selectGroupIds, null);
		}
	}

}
