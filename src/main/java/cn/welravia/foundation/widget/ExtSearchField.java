/*
 * InputField with no added behaviour; only the type differs.
 */
package cn.welravia.foundation.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 查询条件输入框
 */
public class ExtSearchField extends InputField {

	public ExtSearchField(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
