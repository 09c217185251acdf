/*
 * Base screen for a circulated document. The header shows the document's type name, "更多" opens
 * GwlzOperaActivity with the document, and the add button resubmits the reply with the selected
 * people and groups. doc, selectPersonIds and selectGroupIds are inherited from BaseGwlzDActivity.
 */
package cn.welravia.sqxxh.zz.gwlz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.welravia.foundation.widget.InputField;
import cn.welravia.sqxxh.bo.listener.OnBtnClickListener;
import cn.welravia.sqxxh.zz.GwlzOperaActivity;
import cn.welravia.sqxxh.zz.R;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;
import cn.welravia.sqxxh.zz.gwlz.bo.GwlzTyBo;

public abstract class BaseGwlzDetailActivity extends
		BaseGwlzDActivity implements OnBtnClickListener,
		View.OnClickListener {

	private InputField replayContent;
	private GwlzTyBo tyBo;
	
	/**
	 * Reads doc for the header title, so doc must be set before this runs.
	 */
	@Override
	public void initComponentE() {
		ExtHeaderView header = (ExtHeaderView) findViewById(R.id.header);
		header.setTitle(doc.getFlowIns().getDocTypeName());
		header.registBtn2("更多", this);
		header.setBtn2Visible(View.VISIBLE);
		
		Button addBtn = (Button) findViewById(R.id.addBtn);
		addBtn.setOnClickListener(this);
		replayContent = (InputField) findViewById(R.id.replayContent);
		// The reply box is prefilled with a default reply, so submitting without typing still
		// sends text.
		replayContent.setValue("已阅！");
		tyBo = new GwlzTyBo(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn2:
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("entity", doc);
			intent.putExtras(bundle);
			intent.setClass(this, GwlzOperaActivity.class);
			startActivity(intent);
			break;
		case R.id.addBtn:
			tyBo.reSubmit(replayContent.getValue(), doc,
					selectPersonIds, selectGroupIds);
			break;
		}
	}



}
