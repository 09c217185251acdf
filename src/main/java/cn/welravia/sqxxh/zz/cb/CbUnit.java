/*
 * Crew row inflated from adapter_cb_unit; setters write straight into its text views, and the
 * caller supplies the delete button's click handler.
 */
package cn.welravia.sqxxh.zz.cb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.welravia.sqxxh.zz.R;

/**
 * 船员一行：姓名、证件号和删除按钮
 */
public class CbUnit extends LinearLayout {

	public CbUnit(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.adapter_cb_unit, this, true);
	}

	public void setCbName(String name) {
		((TextView) findViewById(R.id.name)).setText(name);
	}

	public void setCbIdCard(String idCard) {
		((TextView) findViewById(R.id.idCard)).setText(idCard);
	}

	/** 删除按钮的处理 */
	public void registListener(View.OnClickListener listener) {
		// A later call replaces the handler; the row never removes itself, which is left to the
		// handler.
		findViewById(R.id.delBtn).setOnClickListener(listener);
	}
}
