/*
 * Screen for editing an existing information-publishing record. initComponentE sets up the header
 * submit button and the save button, builds an XxfbBo and fills it from the inherited doc, and
 * onClick sends both buttons to addXxfb with a different mode argument.
 */
package cn.welravia.sqxxh.zz.gwlz;

import android.view.View;
import android.widget.Button;

import cn.welravia.sqxxh.bo.listener.OnBtnClickListener;
import cn.welravia.sqxxh.zz.R;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;
import cn.welravia.sqxxh.zz.gwlz.bo.XxfbBo;

public class XxfbUpdateActivity extends BaseGwlzDActivity implements
		OnBtnClickListener, View.OnClickListener {

	private XxfbBo xxfbBo;

	private Button addBtn;

	@Override
	public void initComponentE() {
		ExtHeaderView header = (ExtHeaderView) findViewById(R.id.header);
		header.setTitle("修改信息发布");
		header.registBtn2("提交", this);
		header.setBtn2Visible(View.VISIBLE);

		addBtn = (Button) findViewById(R.id.addBtn);
		addBtn.setOnClickListener(this);

		xxfbBo = new XxfbBo(this);
		xxfbBo.init();

		// 初始化修改之前就已有的字段
		xxfbBo.initFields(doc);
	}

	@Override
	public int getContentView() {
		return R.layout.xxfb;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 保存
		case R.id.addBtn:
			// Save passes "1" and the header's btn2 (submit) passes "2". Both also pass the
			// inherited selectPersonIds, selectGroupIds and doc, so the update uses the same call
			// as adding.
			xxfbBo.addXxfb("1", selectPersonIds, selectGroupIds, this.doc);
			break;
		// 提交
		case R.id.btn2:
			xxfbBo.addXxfb("2", selectPersonIds, selectGroupIds, this.doc);
			break;
		}

	}

}
