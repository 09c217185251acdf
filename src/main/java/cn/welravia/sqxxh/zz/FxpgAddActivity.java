/*
 * The screen for adding a risk assessment, using the fxpg_add layout it shares with the update
 * screen. FxpgBo prepares the form when the screen starts. The add button submits through addFxpg
 * only after checkForm returns true.
 */
package cn.welravia.sqxxh.zz;

import android.view.View;
import android.widget.Button;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.sqxxh.bo.FxpgBo;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

public class FxpgAddActivity extends BaseActivity implements View.OnClickListener
{
	private ExtHeaderView header;
	private Button addBtn;
	private FxpgBo fxpgBo;
	@Override
	public int getContentView()
	{
		return R.layout.fxpg_add;
	}

	@Override
	public void initComponent()
	{
		header = (ExtHeaderView) findViewById(R.id.header);
		header.setTitle("新增风险评估");
		addBtn = (Button) findViewById(R.id.addBtn);
		addBtn.setOnClickListener(this);
		fxpgBo = new FxpgBo(this);
		fxpgBo.initFxpgAdd();
	}

	@Override
	public void onClick(View view)
	{
		int id = view.getId();
		if (id == R.id.addBtn) {
			if (fxpgBo.checkForm() ) {
				fxpgBo.addFxpg();
			}
		}
	}
}
