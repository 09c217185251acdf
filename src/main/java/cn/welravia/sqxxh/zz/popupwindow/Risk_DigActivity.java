/*
 * Popup with delete, add and exit buttons shown over the risk list. onCreate wires all three
 * buttons to this activity and keeps the RiskData list it received. onClick sends that list back
 * to RiskActivity on delete, closes the popup on exit, and does nothing on add.
 */
package cn.welravia.sqxxh.zz.popupwindow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import cn.welravia.sqxxh.resp.RiskData;
import cn.welravia.sqxxh.zz.R;
import cn.welravia.sqxxh.zz.RiskActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 主界面弹出框
 * 
 */
public class Risk_DigActivity extends Activity implements View.OnClickListener {
	/* 删除 、新增、退出BUTTON */
	private Button btn_del;
	private Button btn_add;
	private Button btn_exit;
	// 日志记录
	private static final String TAG = "sqxxh_v2";
	/**
	 * Set once in onCreate from the launching intent and read only by the delete branch.
	 */
	private List<RiskData> dataList;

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
		// This is an unchecked cast, so the sender must put a serializable List of RiskData under
		// the "dataList" key.
		dataList = (List<RiskData>) this.getIntent().getSerializableExtra(
				"dataList");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Delete returns the same list to RiskActivity under the same "dataList" key, sets
		// RiskActivity.editMode to 1, then finishes this popup.
		case R.id.xxcj_pop_del:
			Intent intent = new Intent();

			intent.setClass(this, RiskActivity.class);
			Log.i(TAG, "---->数据总量回传：" + dataList.size());
			// The cast holds because the list came out of an intent extra as a serializable
			// object, so it can be put back the same way.
			intent.putExtra("dataList", (Serializable) dataList);
			startActivity(intent);
			RiskActivity.editMode = 1;
			this.finish();
			break;
		case R.id.xxcj_pop_add:
			break;
		case R.id.xxcj_pop_exit:
			this.finish();
			break;
		default:
			break;
		}
	}
}
