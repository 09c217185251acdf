/*
 * Edit screen for an existing report, sharing the gafx layout with GafxActivity. It passes the
 * inherited doc to GafxBo both to prefill the fields and on submit, sending "1" from the add
 * button and "2" from the header submit.
 */
package cn.welravia.sqxxh.zz.gwlz;

import android.view.View;
import android.widget.Button;

import cn.welravia.sqxxh.bo.listener.OnBtnClickListener;
import cn.welravia.sqxxh.zz.R;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;
import cn.welravia.sqxxh.zz.gwlz.bo.GafxBo;

public class GafxUpdateActivity extends BaseGwlzDActivity implements OnBtnClickListener, View.OnClickListener {

	private Button addBtn;
	private GafxBo gafxBo;

	@Override
	public void initComponentE() {
		ExtHeaderView header = (ExtHeaderView) findViewById(R.id.header);
		header.setTitle("修改个案分析");
		header.registBtn2("提交", this);
		header.setBtn2Visible(View.VISIBLE);
		addBtn = (Button) findViewById(R.id.addBtn);
		addBtn.setOnClickListener(this);
		gafxBo = new GafxBo(this);
		// GafxBo is set up with init first and then filled from doc; the new-report screen runs
		// only init.
		gafxBo.init();
		gafxBo.initFields(doc);
	}

	@Override
	public int getContentView() {
		return R.layout.gafx;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addBtn:
			gafxBo.addGafx("1", selectPersonIds, selectGroupIds, doc);
			break;
		case R.id.btn2:
			gafxBo.addGafx("2", selectPersonIds, selectGroupIds, doc);
			break;
		}
	}

}
