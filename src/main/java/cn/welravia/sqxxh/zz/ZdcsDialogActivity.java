/*
 * Confirmation screen for deleting a key site: the delete button finishes with result code 2 and
 * the intent it was started with, while the exit button finishes without setting a result.
 */
package cn.welravia.sqxxh.zz;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import cn.welravia.foundation.activity.BaseActivity;

public class ZdcsDialogActivity extends BaseActivity implements View.OnClickListener {

	// 删除按钮
	private Button delBtn;
	private Button exitBtn;
	private Intent intent;

	@Override
	public int getContentView() {
		return R.layout.zdcs_dialog;
	}

	@Override
	public void initComponent() {
		delBtn = (Button) findViewById(R.id.delBtn);
		delBtn.setOnClickListener(this);
		
		exitBtn = (Button) findViewById(R.id.exitBtn);
		exitBtn.setOnClickListener(this);
		
		intent=getIntent();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.delBtn) {
			  // The launching intent is returned unchanged, so its "position" extra goes back to
			  // the caller as the result data.
			  setResult(2, intent);
              finish();
		} else if (id == R.id.exitBtn) {
			finish();
		}
	}

}
