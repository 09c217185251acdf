/*
 * Opens pickers that write the chosen value into a text field: a date dialog preset to today, or a
 * date-time dialog.
 */
package cn.welravia.sqxxh.gridinfo.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.Calendar;
import java.util.Locale;

/**
 * 日期、时间选择，选中值写入输入框
 */
public class DateTimeUtils {

	/** 选择日期，写入yyyy-MM-dd */
	public static void inintDateChoose(Context context, final EditText editText) {
		// Calendar supplies today's values, so the dialog opens on the current date.
		Calendar c = Calendar.getInstance();
		new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int month, int day) {
				// DatePicker months start at 0, so month + 1 is written; for example month 0
				// becomes "01". Locale.US keeps the digits ASCII whatever the device language is.
				editText.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}

	/** 选择日期时间，写入yyyy-MM-dd HH:mm */
	public static void inintTimeChoose(Context context, EditText editText) {
		// The pattern passed here sets the text written into editText.
		new DateTimeDialog(context, editText, "yyyy-MM-dd HH:mm").show();
	}
}
