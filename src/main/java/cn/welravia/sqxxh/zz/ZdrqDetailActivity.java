/*
 * Shows the details of the record named by the "importId" extra and lets the user add a visit
 * entry to it. ZdrqDetailBo loads the fields from importId and keeps the loaded response in resp,
 * which the history button reads. The header "更多" button opens moreOptLayout1 with record, update
 * and exit buttons.
 */
package cn.welravia.sqxxh.zz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.sqxxh.bo.ZdrqDetailBo;
import cn.welravia.sqxxh.bo.listener.OnBtnClickListener;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

import java.io.Serializable;

/**
 * @ClassName: ZdrqDetailActivity
 * @Description: 重点人群详细信息
 * 
 */

public class ZdrqDetailActivity extends BaseActivity implements
		View.OnClickListener, OnBtnClickListener {

	private ExtHeaderView header;
	private Button addBtn;
	private String importId;
	private RelativeLayout moreLayout;
	private Button recordBtn;
	private Button updateBtn;
	private Button exitBtn;
	private ZdrqDetailBo bo;

	@Override
	public int getContentView() {
		return R.layout.zdrq_detail;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void initComponent() {
		// importId is read before anything else because initDetailField and addVisitor both need
		// it.
		importId = this.getIntent().getExtras().getString("importId");
		header = (ExtHeaderView) this.findViewById(R.id.header);
		header.setTitle("重点人群详细信息");
		header.setBtn2Visible(View.VISIBLE);
		header.registBtn2("更多", this);
		moreLayout = (RelativeLayout) this.findViewById(R.id.moreOptLayout1);
		recordBtn = (Button) this.findViewById(R.id.recordBtn);
		recordBtn.setOnClickListener(this);
		updateBtn = (Button) this.findViewById(R.id.updateBtn);
		updateBtn.setOnClickListener(this);
		exitBtn = (Button) this.findViewById(R.id.exitBtn1);
		exitBtn.setOnClickListener(this);
		addBtn = (Button) this.findViewById(R.id.addBtn);
		addBtn.setOnClickListener(this);
		bo = new ZdrqDetailBo(this);
		bo.initDetailField(importId);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.addBtn:
			if (null != bo && bo.checkForm()) {
				// The visit is saved only after checkForm passes, and importId ties it to this
				// record.
				bo.addVisitor(importId);
			}
			break;
		case R.id.btn2:
			moreLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.recordBtn:
			moreLayout.setVisibility(View.GONE);
			Intent intent = new Intent(this, VisitorHistoryActivity.class);
			// While bo.resp is still null, the history screen starts without the "entity" extra.
			if (null != bo.resp) {
				intent.putExtra("entity",
						(Serializable) bo.resp.getImportVisitorList());
			}
			startActivity(intent);
			break;
		case R.id.updateBtn:
			Intent intent1 = new Intent(this, ZdrqUpdateActivity.class);
			Bundle bundle = new Bundle();
			// The update screen reads only this id and reloads the record itself.
			bundle.putString("importId", importId);
			intent1.putExtras(bundle);
			startActivity(intent1);
			moreLayout.setVisibility(View.GONE);
			// Finishing here means Back from the update screen does not return to this detail
			// screen.
			this.finish();
			break;
		case R.id.exitBtn1:
			moreLayout.setVisibility(View.GONE);
			break;
		}
	}
}
