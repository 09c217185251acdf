/*
 * Screen for creating an information release (信息发布). initComponent_ sets the header title, shows
 * the header's submit button and creates an XxfbBo, whose init() prepares the form.
 */
package cn.welravia.sqxxh.zz.gwlz;

import android.view.View;
import android.widget.Button;

import cn.welravia.sqxxh.bo.listener.OnBtnClickListener;
import cn.welravia.sqxxh.zz.R;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;
import cn.welravia.sqxxh.zz.gwlz.bo.XxfbBo;

/**
 * 信息发布
 */
public class XxfbActivity extends BaseGwlzEActivity implements View.OnClickListener, OnBtnClickListener {
	private Button addBtn;
	private XxfbBo xxfbBo;

	@Override
	public int getContentView() {
		return R.layout.xxfb;
	}

	@Override
	public void initComponent_() {
		ExtHeaderView headerView = (ExtHeaderView) findViewById(R.id.header);
		headerView.setTitle("信息发布");
		headerView.setBtn2Visible(View.VISIBLE);
		headerView.registBtn2("提交", this);
        
		addBtn = (Button) findViewById(R.id.addBtn);
		addBtn.setOnClickListener(this);
		
		xxfbBo = new XxfbBo(this);
		xxfbBo.init();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.addBtn) {
			// No document exists yet, so null is passed. The add button sends "1" and the header
			// submit button sends "2", each with the inherited selected person and group ids.
			xxfbBo.addXxfb("1", selectPersonIds, selectGroupIds, null);
		} else if (id == R.id.btn2) {
			xxfbBo.addXxfb("2", selectPersonIds, selectGroupIds, null);
		}
	}
	
}
