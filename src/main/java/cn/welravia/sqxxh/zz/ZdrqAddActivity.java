/*
 * Form for adding an entry on the adapter_zdrq_update layout, which ZdrqUpdateActivity also uses.
 * A PartyMan from the "entity" extra seeds the form through ZdrqBo.initZdrq. The add button saves
 * through onAdd only after checkForm passes.
 */
package cn.welravia.sqxxh.zz;

import android.view.View;
import android.widget.Button;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.sqxxh.bo.ZdrqBo;
import cn.welravia.sqxxh.resp.PartyMan;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

/**
 * @ClassName: ZdrqAddActivity
 * @Description: 重点人群新增
 * 
 */

public class ZdrqAddActivity extends BaseActivity implements View.OnClickListener {

	private ExtHeaderView header;
	private Button addBtn;
	private PartyMan entity;// 上一页面传递过来的实体
	private ZdrqBo bo;

	@Override
	public int getContentView() {
		return R.layout.adapter_zdrq_update;
	}

	@Override
	public void initComponent() {
		header = (ExtHeaderView) this.findViewById(R.id.header);
		header.setTitle("新增重点人群");
		addBtn = (Button) this.findViewById(R.id.addBtn);
		addBtn.setOnClickListener(this);
		// The launching intent must carry extras, or getExtras() returns null and getSerializable
		// fails.
		entity = (PartyMan) this.getIntent().getExtras()
				.getSerializable("entity");
		bo = new ZdrqBo(this);
		bo.initZdrq(entity);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.addBtn:
			if (null != bo && bo.checkForm()) {
				// A null id marks a create, while the update screen passes its importId.
				bo.onAdd(null);
			}
			break;
		}
	}
}
