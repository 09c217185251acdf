/*
 * Detail and edit screen for an existing dispute-mediation record, reusing the add screen's
 * layout. The record arrives as a serialized "item" extra, and PtMdjftjBo fills the form from it
 * before the widgets here are wired. New parties can only be typed in here and are collected in
 * dataList, while deletions of existing parties are tracked by the Bo and read when a button is
 * clicked. The header's "更多" button opens PtMdjftjMoreDialog with the record's history, flow and
 * attachment lists.
 */
package cn.welravia.sqxxh.zz;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.foundation.widget.ExtMoreSelect;
import cn.welravia.foundation.widget.SelectOne;
import cn.welravia.sqxxh.adapter.ResidendAdapter;
import cn.welravia.sqxxh.bo.PtMdjftjBo;
import cn.welravia.sqxxh.bo.listener.OnBtnClickListener;
import cn.welravia.sqxxh.resp.MdjftjResp;
import cn.welravia.sqxxh.resp.PartyMan;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PtMdjftjDetailActivity extends BaseActivity implements
		View.OnClickListener, OnBtnClickListener {

	private ExtHeaderView header = null;
	private Button addBtn = null;
	private Button submitBtn = null;
	private ExtMoreSelect partyName = null;
	private SelectOne nextStepInfoArray = null;
	private PtMdjftjBo bo = null;
	private MdjftjResp.MdjftjDisputeItem item = null;
	/**
	 * Reassigned from the Bo on every save or submit click, so it only reflects the Bo's list as
	 * of the last click.
	 */
	private List<String> delCirsidList = new ArrayList<String>();
	private List<PartyMan> dataList = new ArrayList<PartyMan>();

	@Override
	public int getContentView() {
		return R.layout.pt_mdjftj_add;
	}

	@Override
	public void initComponent() {
		// getExtras() is used without a check, so the screen must be started with the "item"
		// extra.
		item = (MdjftjResp.MdjftjDisputeItem) getIntent().getExtras()
				.getSerializable("item");
		header = (ExtHeaderView) findViewById(R.id.header);
		header.setTitle("矛盾纠纷调解详情");
		header.setBtn2Visible(View.VISIBLE);
		header.registBtn2("更多", this);
		bo = new PtMdjftjBo(this);
		// Runs before partyName and the buttons are looked up here, so filling the form from the
		// record is left to the Bo.
		bo.initDetailMdjftj(item);

		partyName = (ExtMoreSelect) findViewById(R.id.partyName);
		addBtn = (Button) findViewById(R.id.addBtn);
		addBtn.setOnClickListener(this);
		submitBtn = (Button) findViewById(R.id.submitBtn);
		submitBtn.setOnClickListener(this);

		partyName.registOnClickListener2(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WriteResidentDialog dialog = new WriteResidentDialog(
						PtMdjftjDetailActivity.this,
						new WriteResidentDialog.OnSaveListener() {
							@Override
							public void onSave(final PartyMan data) {
								// Only typed-in parties join dataList; the row's delete action
								// removes the party from both dataList and partyName.
								dataList.add(data);
								final ResidentUnit unit = new ResidentUnit(
										getApplicationContext());
								unit.registOnDelListener(new ResidentUnit.OnDelListener() {

									@Override
									public void onDel() {
										dataList.remove(data);
										partyName.removeChild(unit);
									}
								});
								unit.setName(data.getIName());
								unit.setAddress(data.getIHouseSource());
								unit.setGender("F".equals(data.getIGender()) ? "女"
										: "男");
								unit.setAge(data.getIBirthday());
								partyName.addChildView(unit);

								// 分割线
								ImageView img = new ImageView(
										getApplicationContext());
								img.setLayoutParams(new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										10));
								partyName.addChildView(img);
							}
						});
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}

		});

		nextStepInfoArray = (SelectOne) findViewById(R.id.nextStepInfoArray);
		nextStepInfoArray
				.registOnSelectedListener(new SelectOne.ExtSpinnerOnSelectedListener() {

					@Override
					public void onSelected(String key, String text) {
						bo.changeNextStaffArray(key, text, bo.getResp()
								.getFlowInfo().getFlowInsId());
					}
				});
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.addBtn:
			if (bo != null) {
				if (bo.checkForm()) {
					delCirsidList = bo.getDelCirsidList();
					// No file map is passed from this screen; the deleted party ids taken from the
					// Bo are sent along with the new parties.
					bo.saveOrCommitMdjftj("1", null, dataList, delCirsidList);
				}
			}
			break;

		case R.id.submitBtn:
			if (bo != null) {
				if (bo.checkForm()) {
					if (bo.checkSubmitForm()) {
						delCirsidList = bo.getDelCirsidList();
						bo.saveOrCommitMdjftj("2", null, dataList,
								delCirsidList);
					}
				}
			}
			break;

		case R.id.btn2:
			Intent intent = new Intent(this, PtMdjftjMoreDialog.class);
			// The three lists are cast to Serializable to go into the Intent; the first comes from
			// item, the other two from the Bo's loaded response.
			intent.putExtra("entity",
					(Serializable) item.getContradDisputeResList());
			intent.putExtra("insFlowList",
					(Serializable) bo.getResp().getInsFlowList());
			intent.putExtra("attachmentList",
					(Serializable) bo.getResp().getAttachList());
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Empties ResidendAdapter's shared static selection each time this screen returns to the
		// front.
		ResidendAdapter.selectedData.clear();
		ResidendAdapter.selectedIds.clear();
	}

}
