/*
 * New-report screen. Both buttons call GafxBo.addGafx with the current person and group selections
 * and no existing document. They differ only in the first argument: "1" from the add button and
 * "2" from the header submit.
 */
package cn.welravia.sqxxh.zz.gwlz;

import android.view.View;
import android.widget.Button;

import cn.welravia.sqxxh.bo.listener.OnBtnClickListener;
import cn.welravia.sqxxh.zz.R;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;
import cn.welravia.sqxxh.zz.gwlz.bo.GafxBo;

public class GafxActivity extends BaseGwlzEActivity  implements
		OnBtnClickListener, View.OnClickListener {

	private Button addBtn;
	private GafxBo gafxBo;

	@Override
	public int getContentView() {
		return R.layout.gafx;
	}

	@Override
	public void initComponent_() {
		ExtHeaderView header = (ExtHeaderView) findViewById(R.id.header);
		header.setTitle("例行报告");
		header.registBtn2("提交", this);
		header.setBtn2Visible(View.VISIBLE);
		addBtn = (Button) findViewById(R.id.addBtn);
		addBtn.setOnClickListener(this);
		// init runs here, once, before any button can call addGafx.
		gafxBo = new GafxBo(this);
		gafxBo.init();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addBtn:
			gafxBo.addGafx("1", selectPersonIds, selectGroupIds, null);
			break;
		case R.id.btn2:
			gafxBo.addGafx("2", selectPersonIds, selectGroupIds,null);
			break;
		}
	}

}
