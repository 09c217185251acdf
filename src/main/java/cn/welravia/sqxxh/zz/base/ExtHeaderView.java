/*
 * Header bar inflated from the header layout. Both buttons go through onClick, which either
 * finishes the host Activity or forwards to the single OnBtnClickListener. registBtn2 and
 * addOnBtnClickListener set the same field, so whichever is called last serves both buttons.
 */
package cn.welravia.sqxxh.zz.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.welravia.sqxxh.bo.listener.OnBtnClickListener;
import cn.welravia.sqxxh.zz.R;

/**
 * 标题栏：左侧返回按钮btn1、标题、右侧按钮btn2。
 * 设置了类型（setType）的界面由监听器处理返回按钮，否则返回按钮关闭当前界面。
 */
public class ExtHeaderView extends LinearLayout implements View.OnClickListener {

	private Button btn1;
	private Button btn2;
	private TextView title;
	private String type;
	private OnBtnClickListener listener;

	public ExtHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.header, this, true);
		btn1 = (Button) findViewById(R.id.btn1);
		btn2 = (Button) findViewById(R.id.btn2);
		title = (TextView) findViewById(R.id.title);
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
	}

	public void setTitle(String text) {
		title.setText(text);
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setBtn1Visible(int visibility) {
		btn1.setVisibility(visibility);
	}

	public void setBtn2Visible(int visibility) {
		btn2.setVisibility(visibility);
	}

	public void setBtn2Text(String text) {
		btn2.setText(text);
	}

	/**
	 * 设置右侧按钮文字及点击处理
	 */
	public void registBtn2(String text, OnBtnClickListener listener) {
		btn2.setText(text);
		this.listener = listener;
	}

	public void addOnBtnClickListener(OnBtnClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// btn1 finishes the Activity unless both a type and a listener are set, and only then goes
		// to the listener like btn2. Example: with a listener set but a null type, btn1 still
		// finishes.
		if (v == btn1 && (type == null || listener == null)) {
			// Nothing happens when the view was inflated with a context that is not an Activity.
			if (getContext() instanceof Activity) {
				((Activity) getContext()).finish();
			}
		} else if ((v == btn1 || v == btn2) && listener != null) {
			listener.onClick(v);
		}
	}
}
