/*
 * Detail and edit screen for an existing fire-incident record, reusing the add form's layout. The
 * record passed as the "entity" extra supplies the flow instance id that XfhzBo uses to load
 * details. Save and submit work as on the add screen but pass the existing record. The header's
 * "更多" button opens MoreDialogActivity with the record's flow history and attachment list.
 */
package cn.welravia.sqxxh.zz;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.foundation.util.LogUtil;
import cn.welravia.foundation.widget.SelectOne;
import cn.welravia.sqxxh.bo.TyBo;
import cn.welravia.sqxxh.bo.XfhzBo;
import cn.welravia.sqxxh.bo.listener.OnBtnClickListener;
import cn.welravia.sqxxh.resp.XfhzResp;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

import java.io.Serializable;

public class XfhzDetailActivity extends BaseActivity implements
		View.OnClickListener, OnBtnClickListener {

	private ExtHeaderView header;

	private SelectOne nextStepInfoArray;

	private XfhzBo bo;

	private TyBo tyBo;

	private Button addBtn;

	private Button submitBtn;

	private XfhzResp.XfhzEntity entity;

	private String id;

	private String flowsId;

	@Override
	public int getContentView() {
		return R.layout.xfhz_add;
	}

	@Override
	public void initComponent() {
		// The launching intent must carry an XfhzEntity under "entity"; everything else on the
		// screen depends on it.
		entity = (XfhzResp.XfhzEntity) getIntent().getExtras().getSerializable(
				"entity");

		header = (ExtHeaderView) findViewById(R.id.header);
		header.setTitle("消防火灾详情");
		header.registBtn2("更多", this);
		header.setBtn2Visible(View.VISIBLE);

		bo = new XfhzBo(this);
		bo.getXfhzDetail(entity.getFlowInsId());

		addBtn = (Button) findViewById(R.id.addBtn);
		addBtn.setOnClickListener(this);
		submitBtn = (Button) findViewById(R.id.submitBtn);
		submitBtn.setOnClickListener(this);
		
		tyBo = new TyBo(this);
		
		nextStepInfoArray = (SelectOne) findViewById(R.id.nextStepInfoArray);
		nextStepInfoArray
				.registOnSelectedListener(new SelectOne.ExtSpinnerOnSelectedListener() {
					@Override
					public void onSelected(String key, String value) {
						// Reads the flow instance id from bo's loaded response when a next step is
						// chosen.
						tyBo.changeNextStaffArray(key, value, bo
								.getResp().getFlowInfo().getFlowInsId());
					}
				});

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.addBtn) {
			// 保存
			if (bo.checkForm(false)) {
				// Passing the existing entity makes this an update; unlike the add screen, no file
				// map is sent.
				bo.saveOrUpdateXfhz("0", entity, tyBo.currentCommitType, tyBo.selectIds);
			}
		} else if (id == R.id.submitBtn) {
			LogUtil.i("currentCommitType:"+tyBo.currentCommitType);
			LogUtil.i("selectIds:"+tyBo.selectIds);
			
			if (bo.checkForm(true)) {
				bo.saveOrUpdateXfhz("1", entity, tyBo.currentCommitType, tyBo.selectIds);
			}
		} else if (id == R.id.btn2) {
			Intent intent = new Intent(XfhzDetailActivity.this,
					MoreDialogActivity.class);
			// Both lists are cast to Serializable for the intent; the runtime list types must
			// implement it, or the cast throws ClassCastException.
			intent.putExtra("entity", (Serializable) bo.getResp().getInsFlowList());
			intent.putExtra("attachmentList", (Serializable) bo.getResp().getAttachList());
			// "1" is the type value this screen passes to MoreDialogActivity.
			intent.putExtra("type", "1");
			startActivity(intent);
		}
	}

}
