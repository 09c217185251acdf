/*
 * Date field for filter conditions; setDate only forwards the string to the inherited setValue.
 */
package cn.welravia.foundation.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 筛选条件中的日期
 */
public class WDatePicker extends DatePicker {

	public WDatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDate(String date) {
		setValue(date);
	}
}
