/*
 * Labelled, non-focusable text field whose click handling comes from the caller through
 * registOnClick. The shown text and a separate editValue object are set independently, so a caller
 * choosing an item must set both to keep them consistent.
 */
package cn.welravia.foundation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 带标题的选择框：显示文字由选择结果填入，另存一个选中对象的取值（editValue）
 */
public class EditBox extends LinearLayout {

	private EditText editText;
	private Object editValue;

	public EditBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		InputField.addLabel(this, attrs);
		editText = new EditText(context);
		// Without focus the field never shows the keyboard, so its text comes only from setValue.
		editText.setFocusable(false);
		editText.setSingleLine();
		addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	public EditText getEditText() {
		return editText;
	}

	public String getValue() {
		return editText.getText().toString();
	}

	public void setValue(String value) {
		editText.setText(value);
	}

	public Object getEditValue() {
		return editValue;
	}

	public void setEditValue(Object editValue) {
		this.editValue = editValue;
	}

	public void registOnClick(View.OnClickListener listener) {
		editText.setOnClickListener(listener);
	}
}
