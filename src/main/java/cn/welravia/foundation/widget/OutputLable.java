/*
 * Read-only row made of a label built by InputField.addLabel and a value text view, whose first
 * value comes from the value attribute. setLabel and setValue change both afterwards.
 */
package cn.welravia.foundation.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.welravia.sqxxh.zz.R;

/**
 * 只读的标题与值
 */
public class OutputLable extends LinearLayout {

	private TextView labelView;
	private TextView valueView;

	public OutputLable(Context context) {
		// With null attributes the label and the value both start empty.
		this(context, null);
	}

	public OutputLable(Context context, AttributeSet attrs) {
		super(context, attrs);
		labelView = InputField.addLabel(this, attrs);
		valueView = new TextView(context);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.extInputField);
		valueView.setText(a.getString(R.styleable.extInputField_value));
		a.recycle();
		addView(valueView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	public void setLabel(String label) {
		labelView.setText(label);
	}

	public void setValue(String value) {
		valueView.setText(value);
	}
}
