/*
 * Spinner with two parallel lists, keys for the text shown and values for what getValue returns,
 * kept in step by index. setKeyValues replaces both lists and calls bind, which gives the adapter
 * a copy of keys. Selecting by value or by text maps through that same index.
 */
package cn.welravia.foundation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 下拉框：每项有显示文字（key）与取值（value）
 */
public class ExtSpinner extends Spinner {

	protected List<String> keys = new ArrayList<String>();
	protected List<String> values = new ArrayList<String>();

	public ExtSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setKeyValues(String[] keys, String[] values) {
		this.keys.clear();
		this.values.clear();
		// values must be at least as long as keys, or this throws ArrayIndexOutOfBoundsException;
		// extra values are ignored.
		for (int i = 0; i < keys.length; i++) {
			this.keys.add(keys[i]);
			this.values.add(values[i]);
		}
		bind();
	}

	/**
	 * @param keyValues 显示文字 → 取值，按Map的顺序显示
	 */
	public void setKeyValues(Map<String, String> keyValues) {
		keys.clear();
		values.clear();
		for (Map.Entry<String, String> entry : keyValues.entrySet()) {
			keys.add(entry.getKey());
			values.add(entry.getValue());
		}
		bind();
	}

	protected void bind() {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
				android.R.layout.simple_spinner_item, new ArrayList<String>(keys));
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		setAdapter(adapter);
	}

	/**
	 * 选中项的取值，没有选项时为null
	 */
	public String getValue() {
		int position = getSelectedItemPosition();
		// getSelectedItemPosition is -1 when nothing is selected, and the bounds check also covers
		// lists changed since bind.
		return position >= 0 && position < values.size() ? values.get(position) : null;
	}

	/** 选中项的显示文字 */
	public String getSelected() {
		int position = getSelectedItemPosition();
		return position >= 0 && position < keys.size() ? keys.get(position) : null;
	}

	/** 按取值选中 */
	public void setValue(String value) {
		if (values.contains(value)) {
			// indexOf picks the first match when values repeat; an unknown value leaves the
			// selection unchanged.
			setSelection(values.indexOf(value));
		}
	}

	/** 按显示文字选中 */
	public void setValueByKey(String key) {
		if (keys.contains(key)) {
			setSelection(keys.indexOf(key));
		}
	}
}
