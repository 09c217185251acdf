/*
 * Shows one dispute in the same mdjf_add layout as the add form, filled by
 * MdjfBo.getMdjfDetailById from the DisputeItem passed as the "entity" extra. Header button 2
 * opens LcgzListActivity with the detail's flow array, and addBtn and submitBtn call toNextFlow
 * with "0" and "1".
 */
package cn.welravia.sqxxh.zz;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.sqxxh.bo.MdjfBo;
import cn.welravia.sqxxh.bo.listener.OnBtnClickListener;
import cn.welravia.sqxxh.resp.MdjfResp;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

import java.io.Serializable;

public class MdjfDetailActivity extends BaseActivity implements OnBtnClickListener, View.OnClickListener{

	private MdjfResp.DisputeItem dispute;

	private MdjfBo bo;
	
	private ExtHeaderView header;
	
	private Button addBtn,submitBtn;

	@Override
	public int getContentView() {
		return R.layout.mdjf_add;
	}

	@Override
	public void initComponent() {
		// The intent must carry extras with an "entity" DisputeItem; with no extras getExtras()
		// returns null and this line throws.
		dispute = (MdjfResp.DisputeItem) getIntent().getExtras().getSerializable("entity");
		
		header = (ExtHeaderView) findViewById(R.id.header);
		header.setTitle("矛盾纠纷");
		header.setBtn2Visible(View.VISIBLE);
        header.registBtn2("流程跟踪", this);
        
        bo = new MdjfBo(this);
		bo.getMdjfDetailById(dispute);
		
		addBtn = (Button) findViewById(R.id.addBtn);
		addBtn.setOnClickListener(this);
		
		submitBtn = (Button) findViewById(R.id.submitBtn);
		submitBtn.setOnClickListener(this);
		
 	}

	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
        case R.id.btn2:
        	Intent intent = new Intent(this, LcgzListActivity.class);
            // The flow array is cast to Serializable so it fits putExtra, and the cast throws if
            // its runtime type is not Serializable.
            intent.putExtra("entity", (Serializable)bo.getMdjfDetailResp().getInsFlowArray());
            startActivity(intent);
            break;
        case R.id.addBtn:
            bo.toNextFlow("0");
            break;
        case R.id.submitBtn:
            bo.toNextFlow("1");
            break;
		}
		
	}
}
