/*
 * Adds no behaviour to EditText and has only the constructor used when inflating from XML.
 */
package cn.welravia.sqxxh.zz.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 全屏编辑正文的输入框
 */
public class ExtEditTextView extends EditText {

	public ExtEditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
