/*
 * Generic menu screen that passes serializable extras through unchanged. The "entity" extra goes
 * to AqyhLcgzListActivity and the "attachmentList" extra to PtMdjftjAttachmentActivity, each under
 * the key "entity". goToIntent starts the chosen screen with one extra and finishes this one; the
 * exit button just finishes.
 */
package cn.welravia.sqxxh.zz;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.sqxxh.resp.MdjftjAddResp.InsFlowList;
import cn.welravia.sqxxh.resp.MdjftjAddResp.MdjftjAttachment;
import cn.welravia.sqxxh.resp.MdjftjResp.ContradDisputeRes;

import java.io.Serializable;
import java.util.List;

public class MoreDialogActivity extends BaseActivity implements OnClickListener {

	private Button exitBtn,lstjBtn,lcgzBtn,attachmentBtn;
	private List<ContradDisputeRes> flows;
	private List<InsFlowList> insFlowList;
	private List<MdjftjAttachment> attachmentList;
	
	private Serializable flowListExtra;
	private Serializable attachmentListExtra;
	
	private Integer type = 0;
	
	@Override
	public int getContentView() {
		return R.layout.more_dialog_view;
	}

	@Override
	public void initComponent() {
		
		// Extras are kept as plain Serializable values with no cast, so any serializable payload
		// can be forwarded.
		flowListExtra = getIntent().getSerializableExtra("entity");
		attachmentListExtra =getIntent().getSerializableExtra("attachmentList");
		// The intent must carry "type" as a decimal string. A missing or non-numeric value makes
		// parseInt throw, and the screen fails to start.
		type = Integer.parseInt(getIntent().getStringExtra("type"));
			
		exitBtn = (Button) findViewById(R.id.more_btn4);
		exitBtn.setOnClickListener(this);
		lstjBtn = (Button) findViewById(R.id.more_btn1);
		lstjBtn.setOnClickListener(this);
		// This button is hidden, so its branch cannot be reached by tapping.
		lstjBtn.setVisibility(View.GONE);
		lcgzBtn = (Button) findViewById(R.id.more_btn2);
		lcgzBtn.setOnClickListener(this);
		attachmentBtn = (Button)findViewById(R.id.more_btn3);
		attachmentBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.more_btn4) {
			finish();
		} else if (id == R.id.more_btn2) {
			goToIntent(AqyhLcgzListActivity.class,flowListExtra,"entity");
		} else if (id == R.id.more_btn1) {
			Intent intent = new Intent(MoreDialogActivity.this, PtMdjftjFlowListActivity.class);
			intent.putExtra("entity", (Serializable) flows);
			startActivity(intent);
			finish();
		} else if (id == R.id.more_btn3) {
			goToIntent(PtMdjftjAttachmentActivity.class,attachmentListExtra,"entity");
		}
	}
	
	/**
	 * Finishing after starting the target takes this menu off the back stack, so back returns to
	 * the screen that opened it.
	 */
	public void goToIntent(Class<?> classIntent,Serializable ser,String attName){
		Intent intent1 = new Intent(MoreDialogActivity.this,classIntent);
		intent1.putExtra(attName, ser);
		startActivity(intent1);
		finish();
	}

}
