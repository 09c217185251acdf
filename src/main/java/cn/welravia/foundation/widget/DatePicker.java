/*
 * Labelled, non-focusable text field that opens a DatePickerDialog when tapped and writes the
 * picked date back as yyyy-MM-dd. The dialog starts at the date already in the field if the text
 * begins with that pattern, and at today otherwise. setValue also clears any error shown on the
 * field.
 */
package cn.welravia.foundation.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * 带标题的日期选择，点击弹出日期对话框，值为yyyy-MM-dd
 */
public class DatePicker extends LinearLayout implements View.OnClickListener {

	private EditText dateText;

	public DatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		InputField.addLabel(this, attrs);
		dateText = new EditText(context);
		// Because the field is not focusable, a tap goes to the click listener instead of raising
		// the keyboard.
		dateText.setFocusable(false);
		dateText.setSingleLine();
		dateText.setOnClickListener(this);
		addView(dateText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	@Override
	public void onClick(View v) {
		Calendar c = Calendar.getInstance();
		String date = getDate();
		// Any text that starts with four, two and two digits joined by dashes matches, and
		// trailing text is ignored; the month is reduced by one because Calendar months start at
		// 0.
		if (date.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
			c.set(Integer.parseInt(date.substring(0, 4)),
					Integer.parseInt(date.substring(5, 7)) - 1,
					Integer.parseInt(date.substring(8, 10)));
		}
		new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(android.widget.DatePicker view, int year, int month, int day) {
				// The dialog's month is 0-based, so 1 is added back before padding to four, two
				// and two digits.
				setValue(String.format("%04d-%02d-%02d", year, month + 1, day));
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}

	public String getDate() {
		return dateText.getText().toString();
	}

	public void setValue(String date) {
		dateText.setText(date);
		dateText.setError(null);
	}

	public void setEnable(boolean enable) {
		dateText.setEnabled(enable);
	}

	public void setError(String error) {
		dateText.setError(error);
	}
}
