/*
 * Shows an existing safety hazard record in the add layout, and lets the user save ("0"), submit
 * ("1") or open the "more" screen. The record arrives as the serializable "entity" extra, and its
 * flow instance id is used to load the detail through AqyhBo. The next-step selector feeds TyBo,
 * as on the add screen. Unlike the add screen, both buttons pass the entity and no attachment map,
 * and neither calls checkForm first.
 */
package cn.welravia.sqxxh.zz;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.foundation.util.LogUtil;
import cn.welravia.foundation.widget.SelectOne;
import cn.welravia.sqxxh.bo.AqyhBo;
import cn.welravia.sqxxh.bo.TyBo;
import cn.welravia.sqxxh.bo.listener.OnBtnClickListener;
import cn.welravia.sqxxh.resp.AqyhResp;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

import java.io.Serializable;

/**
 * 描述：安全隐患排查详情
 */
public class AqyhDetailActivity extends BaseActivity implements View.OnClickListener, OnBtnClickListener {

	private ExtHeaderView header;
	
	private Button addBtn;
	
	private Button submitBtn;
	
	private AqyhBo bo;
	
	private AqyhResp.AqyhEntity entity;
	
	private SelectOne nextStepInfoArray; //下一环节办理人
	
	private String id;
	
	private String flowsId;
	
	private TyBo tyBo;
	
	@Override
	public int getContentView() {
		return R.layout.aqyh_add;
	}
	
	@Override
	public void initComponent() {
		
		// Requires intent extras holding an "entity" record. Without extras, getExtras() returns
		// null and this line throws.
		entity = (AqyhResp.AqyhEntity) getIntent().getExtras().getSerializable("entity");
		header = (ExtHeaderView) findViewById(R.id.header);
		header.setTitle("安全隐患排查");
		header.registBtn2("更多", this);
		header.setBtn2Visible(View.VISIBLE);
		
		bo = new AqyhBo(this);
		// The button handlers later read bo.getResp() and bo.getResponse(), so they depend on this
		// detail request having filled the bo.
		bo.getAqyhDetail(entity.getFlowInsId());		
		
		addBtn = (Button) findViewById(R.id.addBtn);
		addBtn.setOnClickListener(this);	
		
		submitBtn = (Button) findViewById(R.id.submitBtn);
		submitBtn.setOnClickListener(this);
		
		tyBo = new TyBo(this);
		
		nextStepInfoArray = (SelectOne) findViewById(R.id.nextStepInfoArray);
		nextStepInfoArray.registOnSelectedListener(new SelectOne.ExtSpinnerOnSelectedListener() {
			
			@Override
			public void onSelected(String key, String value) {
				tyBo.changeNextStaffArray(key, value, bo.getResponse().getFlowInfo().getFlowInsId());
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
			case R.id.addBtn: 
				bo.saveOrUpdateAqyh("0",entity,tyBo.currentCommitType,tyBo.selectIds);
				break;
			case R.id.submitBtn: 
				LogUtil.i("currentCommitType:" + tyBo.currentCommitType);
				LogUtil.i("selectIds:" + tyBo.selectIds);
				bo.saveOrUpdateAqyh("1",entity,tyBo.currentCommitType,tyBo.selectIds);
				break;
			case R.id.btn2:
				//更多 
				 Intent intent = new Intent(this,MoreDialogActivity.class);
				 // Passes the loaded flow history and attachment list, with "type" set to "2".
				 // Each list must be Serializable at runtime or the cast throws
				 // ClassCastException.
				 intent.putExtra("entity", (Serializable)bo.getResp().getInsFlowList()); 
				 intent.putExtra("attachmentList", (Serializable)bo.getResp().getAttachList());

				 intent.putExtra("type", "2"); 
				 startActivity(intent);
				break;
			default:
				break;
		}	
	}
}
