/*
 * Spinner filled item by item through addItem into the inherited key and value lists, and shown
 * only when Binding builds the adapter. Items added after Binding do not appear until Binding is
 * called again.
 */
package cn.welravia.foundation.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 下拉框：先addItem添加显示文字与取值，再Binding显示
 */
public class ComboBox extends ExtSpinner {

	public ComboBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addItem(String label, String value) {
		keys.add(label);
		values.add(value);
	}

	public void clearItems() {
		keys.clear();
		values.clear();
	}

	/**
	 * 把已添加的选项绑定到下拉框，选中第一项
	 */
	public void Binding() {
		bind();
	}
}
