/*
 * DatePicker with no added behaviour; only the type differs.
 */
package cn.welravia.foundation.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 查询条件中的日期
 */
public class ExtDatePicker extends DatePicker {

	public ExtDatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
