/*
 * Menu screen opened from the dispute detail page: it receives three serialized lists as extras
 * and sends each button to the screen that shows one of them. Each navigation button starts its
 * target with its list and then finishes this screen, so the menu is gone once the target opens;
 * the exit button only finishes.
 */
package cn.welravia.sqxxh.zz;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.sqxxh.resp.MdjftjAddResp;
import cn.welravia.sqxxh.resp.MdjftjResp;

import java.io.Serializable;
import java.util.List;

public class PtMdjftjMoreDialog extends BaseActivity implements View.OnClickListener {

	private Button exitBtn = null;
	private Button lstjBtn = null;
	private Button lcgzBtn = null;
	private Button attachmentBtn = null;
	private List<MdjftjResp.ContradDisputeRes> flows = null;
	private List<MdjftjAddResp.InsFlowList> insFlowList = null;
	private List<MdjftjAddResp.MdjftjAttachment> attachmentList = null;

	@Override
	public int getContentView() {
		return R.layout.mdjftj_more_dialog;
	}

	@Override
	public void initComponent() {
		// The casts are unchecked; a missing extra leaves the field null, and that null is passed
		// on unchanged.
		flows = (List<MdjftjResp.ContradDisputeRes>) getIntent().getSerializableExtra(
				"entity");
		insFlowList = (List<MdjftjAddResp.InsFlowList>) getIntent().getSerializableExtra(
				"insFlowList");
		attachmentList = (List<MdjftjAddResp.MdjftjAttachment>) getIntent()
				.getSerializableExtra("attachmentList");
		exitBtn = (Button) findViewById(R.id.exitBtn);
		exitBtn.setOnClickListener(this);
		lstjBtn = (Button) findViewById(R.id.lstjBtn);
		lstjBtn.setOnClickListener(this);
		lcgzBtn = (Button) findViewById(R.id.lcgzBtn);
		lcgzBtn.setOnClickListener(this);
		attachmentBtn = (Button) findViewById(R.id.attachmentBtn);
		attachmentBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.exitBtn:
			finish();
			break;
		case R.id.lcgzBtn:
			Intent lcgzIntent = new Intent(this,
					PtMdjftjLcgzListActivity.class);
			// The flow-trace screen gets its list under the "insFlowList" key, while the other two
			// targets get theirs under "entity".
			lcgzIntent.putExtra("insFlowList", (Serializable) insFlowList);
			startActivity(lcgzIntent);
			finish();
			break;
		case R.id.lstjBtn:
			Intent intent = new Intent(this, PtMdjftjFlowListActivity.class);
			intent.putExtra("entity", (Serializable) flows);
			startActivity(intent);
			finish();
			break;
		case R.id.attachmentBtn:
			Intent attIntent = new Intent(this,
					PtMdjftjAttachmentActivity.class);
			attIntent.putExtra("entity", (Serializable) attachmentList);
			startActivity(attIntent);
			finish();
			break;
		default:
			break;
		}
	}

}
