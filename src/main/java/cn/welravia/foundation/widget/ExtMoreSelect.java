/*
 * Compound widget with a label, two add buttons and a container of child rows. Each button
 * forwards its click to its own registered listener. Rows are added through addChildView, and
 * getValue collects ids from the ResidentUnit rows among them.
 */
package cn.welravia.foundation.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.welravia.sqxxh.zz.R;
import cn.welravia.sqxxh.zz.ResidentUnit;

public class ExtMoreSelect extends LinearLayout implements View.OnClickListener {
	private TextView labelView;
	private ImageButton addbutton;
	private ImageButton addbutton2;
	private LinearLayout container;
	private View.OnClickListener mlistener;
	private View.OnClickListener mlistener2;

	private Context context;

	public ExtMoreSelect(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		View view = LayoutInflater.from(context).inflate(
				R.layout.adapter_more_select, this, true);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.extInputField);
		String label = typedArray
				.getString(R.styleable.extInputField_label);
		labelView = (TextView) view.findViewById(R.id.labelView);
		labelView.setText(label);
		addbutton = (ImageButton) view.findViewById(R.id.addBtn1);
		addbutton.setOnClickListener(this);
		addbutton2 = (ImageButton) view.findViewById(R.id.addBtn2);
		addbutton2.setOnClickListener(this);
		container = (LinearLayout) view.findViewById(R.id.conatiner);

	}

	public void registOnClickListener(View.OnClickListener listener) {
		// Single slot: a new registration replaces the old one, and with nothing registered the
		// button click is ignored.
		mlistener = listener;
	}

	public void registOnClickListener2(View.OnClickListener listener) {
		mlistener2 = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addBtn1:
			if (mlistener != null) {
				mlistener.onClick(v);
			}
			break;
		case R.id.addBtn2:
			if (mlistener2 != null) {
				mlistener2.onClick(v);
			}
			break;

		default:
			break;
		}
	}

	public void addChildView(View view) {
		container.addView(view);
	}

	public void removeChild(View view) {
		for (int i = 0; i < container.getChildCount(); i++) {
			View tmpView = container.getChildAt(i);
			if (tmpView == view) {
				// Removes the matched view and the view right after it; the higher index goes
				// first so that index i still points at the match when it is removed.
				container.removeViewAt(i + 1);
				container.removeViewAt(i);
			}
		}
	}

	public void removeAllChildren() {
		container.removeAllViews();
	}

	public void setError(String s) {
		// The message is parsed as HTML, so markup in it is rendered in the error popup.
		labelView.setError(Html.fromHtml(s));
		// 获取焦点，全选，选中文本
		labelView.requestFocus();
		labelView.setSelectAllOnFocus(true);
		labelView.setSelected(true);
	}

	public void setEndable(boolean tag) {
		addbutton.setEnabled(tag);
		addbutton2.setEnabled(tag);
		// Only direct children of the container are toggled; views nested inside a row keep their
		// own state.
		for (int i = 0; i < container.getChildCount(); i++) {
			View view = container.getChildAt(i);
			view.setEnabled(tag);
		}
	}

	public String getValue() {
		String temp = "";
		for (int i = 0; i < container.getChildCount(); i++) {
			View view = container.getChildAt(i);
			if (view instanceof ResidentUnit) {
				// Children of other types are skipped.
				temp += ((ResidentUnit) view).getCi_rs_id() + ",";
			}
		}
		if (temp != null && !"".equals(temp)) {
			// Drops the trailing comma: ids 3 and 7 give 3,7, while an empty container or one
			// without ResidentUnit rows returns an empty string.
			temp = temp.substring(0, temp.length() - 1);
		}
		return temp;
	}

}
