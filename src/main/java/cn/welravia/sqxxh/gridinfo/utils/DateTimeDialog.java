/*
 * Builds an AlertDialog with a date picker and a 24-hour time picker, and writes the chosen date
 * and time into an EditText. Each constructor sets the year, month, day, hour and minute fields to
 * the current time, optionally overwrites them from the EditText's text, and then calls
 * dialogCreate. The picker listeners keep those fields in step with the user's changes, and the
 * Set button formats them into the EditText. show must be called before dismiss has any effect.
 */
package cn.welravia.sqxxh.gridinfo.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import cn.welravia.sqxxh.zz.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressWarnings("all")
public class DateTimeDialog {

	private Context context;

	private String title;
	private String setButton;
	private String cancelButton;

	/**
	 * Date and time fields shared by the pickers and the Set button. month is zero-based, as
	 * Calendar and DatePicker use it.
	 */
	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;

	private AlertDialog.Builder dialogBuilder;
	private AlertDialog shownDialog;
	/**
	 * Target that is read for the starting value and written by the Set button.
	 */
	private EditText editText;

	/**
	 * Optional pattern used both to parse the starting text and to format the result; when null or
	 * empty, the fixed "yyyy-MM-dd HH:mm:ss" shape is written.
	 */
	private String formatStr;

	/**
	 * No EditText is given, so the dialog starts at the current time.
	 */
	public DateTimeDialog(Context _context) {
		this.title = "Date Time Setting";
		this.setButton = "Set";
		this.cancelButton = "Cancel";
		this.context = _context;
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);
		this.dialogCreate();
	}

	public DateTimeDialog(Context _context, EditText _editText) {
		this.title = "Date Time Setting";
		this.setButton = "Set";
		this.cancelButton = "Cancel";
		this.context = _context;
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);
		editText = _editText;
		// Reads fixed positions in the form yyyy-MM-dd HH:mm. If the text is shorter or not
		// numeric, the exception is swallowed and fields parsed before the failure keep their new
		// values.
		try {
			String dateTime = editText.getText().toString();
			if (dateTime != null && !"".equals(dateTime)) {
				year = Integer.valueOf(dateTime.substring(0, 4));
				// The month in the text is 1-based, but the picker expects 0-based, so text month
				// 03 becomes 2.
				month = Integer.valueOf(dateTime.substring(5, 7)) - 1;
				day = Integer.valueOf((dateTime.substring(8, 10)));
				hour = Integer.valueOf((dateTime.substring(11, 13)));
				minute = Integer.valueOf((dateTime.substring(14, 16)));
			}
		} catch (Exception e) {

		}
		this.dialogCreate();
	}

	public DateTimeDialog(Context _context, EditText _editText, String formatStr) {
		this.title = "Date Time Setting";
		this.setButton = "Set";
		this.cancelButton = "Cancel";
		this.context = _context;
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);
		editText = _editText;
		this.formatStr = formatStr;
		// The text is parsed with the caller's pattern through a Calendar; on a parse failure
		// every field keeps the current time.
		try {
			String dateTime = editText.getText().toString();
			if (dateTime != null && !"".equals(dateTime)) {
				SimpleDateFormat format = new SimpleDateFormat(formatStr);
				Date d = format.parse(dateTime);
				calendar.setTime(d);
				year = calendar.get(Calendar.YEAR);
				month = calendar.get(Calendar.MONTH);
				day = calendar.get(Calendar.DAY_OF_MONTH);
				hour = calendar.get(Calendar.HOUR_OF_DAY);
				minute = calendar.get(Calendar.MINUTE);
				editText = _editText;
			}
		} catch (Exception e) {

		}
		this.dialogCreate();
	}

	/**
	 * Must run after the fields are set, since the pickers are initialized from them. It only
	 * configures the builder, and show displays it.
	 */
	protected void dialogCreate() {
		View view = LayoutInflater.from(context).inflate(R.layout.date_time_dialog, null);
		dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setTitle(title);
		dialogBuilder.setView(view);

		DatePicker datePicker = (DatePicker) view.findViewById(R.id.datePicker);
		TimePicker timePicker = (TimePicker) view.findViewById(R.id.timePicker);
		timePicker.setIs24HourView(true);

		timePicker.setCurrentHour(hour);
		timePicker.setCurrentMinute(minute);

		// The listeners copy every picker change back into the fields so the Set button reads the
		// latest choice.
		datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {

			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				DateTimeDialog.this.year = year;
				DateTimeDialog.this.month = monthOfYear;
				DateTimeDialog.this.day = dayOfMonth;
			}
		});

		timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				DateTimeDialog.this.hour = hourOfDay;
				DateTimeDialog.this.minute = minute;
			}
		});

		dialogBuilder.setPositiveButton(setButton, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Converts the month back to 1-based and pads every part to two digits: month 2
				// becomes "03" and minute 5 becomes "05".
				String mMonth = month + 1 < 10 ? "0" + (month + 1) : String.valueOf(month + 1);
				String mDay = day < 10 ? "0" + day : String.valueOf(day);

				String mHour = hour < 10 ? "0" + hour : String.valueOf(hour);
				String mMinute = minute < 10 ? "0" + minute : String.valueOf(minute);

				// Seconds are always written as "00".
				String dataTimeValue = year + "-" + mMonth + "-" + mDay + " " + mHour + ":" + mMinute + ":" + "00";
				// With a pattern, the fixed string is parsed and reformatted with it; if that
				// fails, the fixed "yyyy-MM-dd HH:mm:ss" string is written instead.
				if (formatStr != null && !"".equals(formatStr)) {
					try {
						SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						Date d = format.parse(dataTimeValue);
						SimpleDateFormat newSdf = new SimpleDateFormat(formatStr);
						dataTimeValue = newSdf.format(d);
					} catch (Exception e) {

					}
				}

				editText.setText(dataTimeValue);

				dialog.dismiss();
			}
		});

		dialogBuilder.setNegativeButton(cancelButton, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	}

	public void show() {
		// The created dialog is kept so dismiss can close it; before show is called, shownDialog
		// is null and dismiss does nothing.
		shownDialog = dialogBuilder.show();
	}

	public void dismiss() {
		// the builder itself cannot be dismissed; close the dialog it created
		if (shownDialog != null) {
			shownDialog.dismiss();
		}
	}
}
