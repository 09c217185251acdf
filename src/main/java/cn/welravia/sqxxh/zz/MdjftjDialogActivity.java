/*
 * Menu with add and cancel buttons; add opens the screen returned by addActivity(), and either
 * button closes the menu.
 */
package cn.welravia.sqxxh.zz;

import android.content.Intent;
import android.view.View;

import cn.welravia.foundation.activity.BaseActivity;

/**
 * 调解列表的“更多”：新增或取消
 */
public class MdjftjDialogActivity extends BaseActivity implements View.OnClickListener {

	@Override
	public int getContentView() {
		return R.layout.mdjftj_dialog;
	}

	@Override
	public void initComponent() {
		findViewById(R.id.addBtn).setOnClickListener(this);
		findViewById(R.id.exitBtn).setOnClickListener(this);
	}

	/**
	 * Subclasses override this to open a different add screen, as PtMdjftjDialogActivity does.
	 */
	protected Class<?> addActivity() {
		return MdjftjAddActivity.class;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.addBtn) {
			startActivity(new Intent(this, addActivity()));
		}
		finish();
	}
}
