/*
 * Shows an existing dispute mediation record from the "item" extra, using the same layout as the
 * add form. The user can save it again ("1") or submit it ("2") through MdjftjBo, with no
 * attachment files. The header's second button opens MdjftjMoreDialog with the record's dispute
 * entries, plus the flow history and attachments from the bo's loaded response.
 */
package cn.welravia.sqxxh.zz;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.foundation.widget.SelectOne;
import cn.welravia.foundation.widget.SelectOne.ExtSpinnerOnSelectedListener;
import cn.welravia.sqxxh.adapter.ResidendAdapter;
import cn.welravia.sqxxh.bo.MdjftjBo;
import cn.welravia.sqxxh.bo.listener.OnBtnClickListener;
import cn.welravia.sqxxh.resp.MdjftjResp.MdjftjDisputeItem;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

import java.io.Serializable;

/**
 * 填报民调调解
 */
public class MdjftjDetailActivity extends BaseActivity implements OnClickListener, OnBtnClickListener {

	private ExtHeaderView header;
	private Button addBtn, submitBtn;
	private MdjftjBo bo;
	private SelectOne nextStepInfoArray;
	private MdjftjDisputeItem item;

	@Override
	public int getContentView() {

		return R.layout.mdjftj_add;
	}

	@Override
	public void initComponent() {

		// Requires the launching intent to have extras; if getExtras() returns null, this line
		// throws.
		item = (MdjftjDisputeItem) getIntent().getExtras().getSerializable(
				"item");
		// 初始化头部
		header = (ExtHeaderView) findViewById(R.id.header);
		header.setTitle("矛盾纠纷调解详情");
		header.setBtn2Visible(View.VISIBLE);
		header.registBtn2("更多", this);

		bo = new MdjftjBo(this);
		// Must run before any button is used, since every click handler below calls into bo.
		bo.initDetailMdjftj(item);

		addBtn = (Button) findViewById(R.id.addBtn);
		addBtn.setOnClickListener(this);
		submitBtn = (Button) findViewById(R.id.submitBtn);
		submitBtn.setOnClickListener(this);
		nextStepInfoArray = (SelectOne) findViewById(R.id.nextStepInfoArray);
		nextStepInfoArray
				.registOnSelectedListener(new ExtSpinnerOnSelectedListener() {
					@Override
					public void onSelected(String flowInsId, String name) {
						bo.changeNextStaffArray(flowInsId, name, bo.getResp()
								.getFlowInfo().getFlowInsId());
					}
				});
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		if (id == R.id.addBtn) {
			if (bo != null && bo.checkForm()) {
				bo.saveOrCommitMdjftj("1", null);
			}
		} else if (id == R.id.submitBtn) {
			if (bo != null && bo.checkForm()) {
				if (bo.checkSubmitForm()) {
					bo.saveOrCommitMdjftj("2", null);
				}
			}
		} else if (id == R.id.btn2) {
			// The three lists are cast to Serializable to go into the intent, so they must be
			// serializable at runtime. The flow and attachment lists also need the bo's response
			// to be loaded.
			Intent intent = new Intent(MdjftjDetailActivity.this,MdjftjMoreDialog.class);
			intent.putExtra("entity", (Serializable) item.getContradDisputeResList());
			intent.putExtra("insFlowList", (Serializable)bo.getResp().getInsFlowList());
			intent.putExtra("attachmentList", (Serializable)bo.getResp().getAttachList()); 
			startActivity(intent);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Clears the shared resident selection on every resume, as the add screen does.
		ResidendAdapter.selectedData.clear();
		ResidendAdapter.selectedIds.clear();
	}

}
