/*
 * Popup with delete, add and exit buttons shown over the information-collection screen. Each
 * button finishes the popup. Delete first opens XxcjActivity, add first opens
 * AddResidentInforActivity, and exit only closes the popup. No data is passed to either screen.
 */
package cn.welravia.sqxxh.zz.popupwindow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.welravia.sqxxh.zz.R;
import cn.welravia.sqxxh.zz.XxcjActivity;
import cn.welravia.sqxxh.zz.AddResidentInforActivity;

/**
 * 主界面弹出框
 * 
 */
public class Xxcj_DigActivity extends Activity implements View.OnClickListener {
	/* 删除 、新增、退出BUTTON */
	private Button btn_del;
	private Button btn_add;
	private Button btn_exit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xxcj_popwindow);
		btn_del = (Button) findViewById(R.id.xxcj_pop_del);
		btn_del.setOnClickListener(this);
		btn_add = (Button) findViewById(R.id.xxcj_pop_add);
		btn_add.setOnClickListener(this);
		btn_exit = (Button) findViewById(R.id.xxcj_pop_exit);
		btn_exit.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Delete only navigates: it starts XxcjActivity with an empty intent and deletes nothing
		// here.
		case R.id.xxcj_pop_del:
			Intent intent = new Intent();

			intent.setClass(this, XxcjActivity.class);
			startActivity(intent);

			this.finish();
			break;
		// Add opens the resident entry form, then closes the popup so that back does not return to
		// it.
		case R.id.xxcj_pop_add:
			Intent it = new Intent();
			it.setClass(this, AddResidentInforActivity.class);
			startActivity(it);
			this.finish();
			break;
		case R.id.xxcj_pop_exit:
			this.finish();
			break;
		default:
			break;
		}
	}
}
