/*
 * The screen for editing one risk assessment, reusing the add layout with its own title. The Risk
 * to edit must arrive in the intent extras as the serializable "entity". FxpgBo fills the form
 * from that Risk, and the add button sends the update keyed by its id.
 */
package cn.welravia.sqxxh.zz;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.sqxxh.bo.FxpgBo;
import cn.welravia.sqxxh.resp.FxpgResp;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

public class FxpgUpdateActivity extends BaseActivity implements View.OnClickListener{
	private ExtHeaderView header;
	private Button addBtn;
	private FxpgBo fxpgBo;
	private FxpgResp.Risk risk;
	@Override
	public int getContentView() {
		return R.layout.fxpg_add;
	}

	@Override
	public void initComponent() {
		Bundle bundle = getIntent().getExtras();
		risk = (FxpgResp.Risk) bundle.getSerializable("entity");
		header = (ExtHeaderView) findViewById(R.id.header);
		header.setTitle("修改风险评估");
		addBtn = (Button) findViewById(R.id.addBtn);
		addBtn.setOnClickListener(this);
		fxpgBo = new FxpgBo(this);
		fxpgBo.initFxpgUpdate(risk);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.addBtn) {
			fxpgBo.update(risk.getId());
		}
	}

}
