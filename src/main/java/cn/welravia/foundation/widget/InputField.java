/*
 * Labelled text input built from XML attributes. addLabel reads label and required and adds the
 * title view first. The constructor then reads value, tip, lines and isdigits for an EditText
 * placed to the right, which takes the remaining width. The other labelled widgets in this package
 * share addLabel, so all rows look alike. A separate valueId can hold a record id next to the
 * shown text.
 */
package cn.welravia.foundation.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.welravia.sqxxh.zz.R;

/**
 * 带标题的输入框。属性：label标题、required必填（标题后加*）、value初值、tip提示、lines行数、isdigits只能输入数字
 */
public class InputField extends LinearLayout {

	protected EditText editText;

	/**
	 * Not tied to the text: changing the text leaves it as it was.
	 */
	private String valueId;

	public InputField(Context context, AttributeSet attrs) {
		super(context, attrs);
		addLabel(this, attrs);
		editText = new EditText(context);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.extInputField);
		editText.setText(a.getString(R.styleable.extInputField_value));
		editText.setHint(a.getString(R.styleable.extInputField_tip));
		// lines defaults to 1; a value above 1 gives a multi-line field at least that tall, while
		// 1 or less keeps a single line.
		int lines = a.getInt(R.styleable.extInputField_lines, 1);
		if (lines > 1) {
			editText.setMinLines(lines);
		} else {
			editText.setSingleLine();
		}
		if (a.getBoolean(R.styleable.extInputField_isdigits, false)) {
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		// The TypedArray must be recycled once read, so no attribute is read after this.
		a.recycle();
		// Width 0 with weight 1 makes the input take all the space the label leaves.
		addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	/**
	 * 在控件左侧加上标题（label属性，必填项加*）
	 */
	static TextView addLabel(LinearLayout field, AttributeSet attrs) {
		TypedArray a = field.getContext().obtainStyledAttributes(attrs, R.styleable.extInputField);
		String label = a.getString(R.styleable.extInputField_label);
		boolean required = a.getBoolean(R.styleable.extInputField_required, false);
		a.recycle();
		TextView labelView = new TextView(field.getContext());
		// E.g. label Name with required true shows Name*; a missing label shows just * or nothing.
		labelView.setText((label == null ? "" : label) + (required ? "*" : ""));
		// 90dp converted to pixels, e.g. 180 pixels at density 2, so labels line up across rows.
		labelView.setMinWidth((int) (90 * field.getResources().getDisplayMetrics().density));
		field.setGravity(android.view.Gravity.CENTER_VERTICAL);
		field.addView(labelView);
		return labelView;
	}

	public String getValue() {
		// Trimmed, so text made only of spaces reads as empty.
		return editText.getText().toString().trim();
	}

	public void setValue(String value) {
		editText.setText(value);
	}

	/** 与显示值对应的记录id */
	public String getValueId() {
		return valueId;
	}

	public void setValueId(String valueId) {
		this.valueId = valueId;
	}

	/**
	 * 显示错误提示并定位到该输入框
	 */
	public void setError(String error) {
		editText.setError(error);
		// requestFocus has no effect on a field made non-focusable by registOnClick.
		editText.requestFocus();
	}

	public void setEditable(boolean editable) {
		editText.setEnabled(editable);
	}

	/** 最多可输入的字数 */
	public void setEditableLength(int length) {
		// This replaces any existing filters rather than adding to them.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
	}

	public void registTextWatcher(TextWatcher watcher) {
		editText.addTextChangedListener(watcher);
	}

	/**
	 * 点击输入框时的处理（输入框不再弹出键盘）
	 */
	public void registOnClick(View.OnClickListener listener) {
		editText.setFocusable(false);
		editText.setOnClickListener(listener);
	}

	public void registOnTouchListener(View.OnTouchListener listener) {
		editText.setOnTouchListener(listener);
	}
}
