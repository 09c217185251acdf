/*
 * Shows a small menu with an add button and an exit button; either click closes the menu, and the
 * add button first opens LdrkAddActivity.
 */
package cn.welravia.sqxxh.zz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 流动人口“更多”菜单：新增或退出
 */
public class LdrkDialogActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ldrk_dialog);
		findViewById(R.id.addBtn).setOnClickListener(this);
		findViewById(R.id.exitBtn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.addBtn) {
			startActivity(new Intent(this, LdrkAddActivity.class));
		}
		// Runs for both buttons, so the menu also closes after the add screen is started.
		finish();
	}
}
