/*
 * One party row inflated from resident_unit. Setters write straight into its text views, and
 * ci_rs_id is carried alongside. The delete button only notifies the registered OnDelListener;
 * removing the row is left to that listener.
 */
package cn.welravia.sqxxh.zz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 一名当事人：姓名、性别、年龄、住址，删除按钮通知监听器
 */
public class ResidentUnit extends LinearLayout implements View.OnClickListener {

	private TextView name, gender, age, address;
	/**
	 * Not shown in any view; it is only stored and returned through its getter and setter.
	 */
	private String ci_rs_id;
	private OnDelListener listener;

	public ResidentUnit(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.resident_unit, this, true);
		name = (TextView) findViewById(R.id.name);
		gender = (TextView) findViewById(R.id.gender);
		age = (TextView) findViewById(R.id.age);
		address = (TextView) findViewById(R.id.address);
		findViewById(R.id.delBtn).setOnClickListener(this);
	}

	/**
	 * A later call replaces the earlier listener; with none set, a delete click does nothing.
	 */
	public void registOnDelListener(OnDelListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onDel();
		}
	}

	public void setName(String name) {
		this.name.setText(name);
	}

	public void setGender(String gender) {
		this.gender.setText(gender);
	}

	public void setAge(String age) {
		this.age.setText(age);
	}

	public void setAddress(String address) {
		this.address.setText(address);
	}

	public String getCi_rs_id() {
		return ci_rs_id;
	}

	public void setCi_rs_id(String ci_rs_id) {
		this.ci_rs_id = ci_rs_id;
	}

	public interface OnDelListener {
		void onDel();
	}
}
