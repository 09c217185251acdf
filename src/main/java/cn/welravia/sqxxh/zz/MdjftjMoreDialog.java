/*
 * Menu screen opened from the detail screen. It receives the dispute entries, the flow history and
 * the attachment list as serializable extras, and offers one button for each. Each button starts
 * the matching list screen with its list and then finishes, so going back skips this menu; the
 * exit button only finishes.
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

public class MdjftjMoreDialog extends BaseActivity implements OnClickListener {

	private Button exitBtn,lstjBtn,lcgzBtn,attachmentBtn;
	private List<ContradDisputeRes> flows;
	private List<InsFlowList> insFlowList;
	private List<MdjftjAttachment> attachmentList;
	
	@Override
	public int getContentView() {
		return R.layout.mdjftj_more_dialog;
	}

	@Override
	public void initComponent() {
		// Unchecked casts: the extras must hold lists of the stated element types, as
		// MdjftjDetailActivity sends them. A missing extra gives null.
		flows = (List<ContradDisputeRes>)getIntent().getSerializableExtra("entity");
		insFlowList =(List<InsFlowList>)getIntent().getSerializableExtra("insFlowList");
		attachmentList =(List<MdjftjAttachment>)getIntent().getSerializableExtra("attachmentList");
		
		exitBtn = (Button) findViewById(R.id.exitBtn);
		exitBtn.setOnClickListener(this);
		lstjBtn = (Button) findViewById(R.id.lstjBtn);
		lstjBtn.setOnClickListener(this);
		lcgzBtn = (Button) findViewById(R.id.lcgzBtn);
		lcgzBtn.setOnClickListener(this);
		attachmentBtn = (Button)findViewById(R.id.attachmentBtn);
		attachmentBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.exitBtn) {
			finish();
		} else if (id == R.id.lcgzBtn) {
			Intent lcgzIntent = new Intent(MdjftjMoreDialog.this, MdjftjLcgzListActivity.class);
			lcgzIntent.putExtra("insFlowList", (Serializable) insFlowList);
			startActivity(lcgzIntent);
			finish();
		} else if (id == R.id.lstjBtn) {
			Intent intent = new Intent(MdjftjMoreDialog.this, MdjftjFlowListActivity.class);
			intent.putExtra("entity", (Serializable) flows);
			startActivity(intent);
			finish();
		} else if (id == R.id.attachmentBtn) {
			Intent attIntent = new Intent(MdjftjMoreDialog.this, MdjftjAttachmentActivity.class);
			// The attachment list arrives as "attachmentList" but is forwarded under the key
			// "entity", like the dispute entries.
			attIntent.putExtra("entity", (Serializable) attachmentList);
			startActivity(attIntent);
			finish();
		}
	}

}
