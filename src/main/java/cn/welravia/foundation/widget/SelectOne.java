/*
 * Labelled drop-down that wraps an ExtSpinner and forwards the spinner's getValue, getSelected and
 * selection setters. setKeyValues copies the entries into an ordered map, puts the placeholder
 * entry first when hasDefaultVale is set, and hands the map to the spinner.
 * registOnSelectedListener reports both the value and the text of each new selection.
 */
package cn.welravia.foundation.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.welravia.sqxxh.zz.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 带标题的单选下拉框。属性hasDefaultVale为true时首项为“请选择”（取值为空）
 */
public class SelectOne extends LinearLayout {

	private ExtSpinner spinner;
	private boolean hasDefault;

	public SelectOne(Context context, AttributeSet attrs) {
		super(context, attrs);
		InputField.addLabel(this, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.extInputField);
		hasDefault = a.getBoolean(R.styleable.extInputField_hasDefaultVale, false);
		a.recycle();
		spinner = new ExtSpinner(context, null);
		addView(spinner, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	public void setKeyValues(String[] keys, String[] values) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		// A repeated key keeps only its last value, at the position where the key first appeared,
		// so the list can be shorter than keys.
		for (int i = 0; i < keys.length; i++) {
			map.put(keys[i], values[i]);
		}
		setKeyValues(map);
	}

	/**
	 * @param keyValues 显示文字 → 取值
	 */
	public void setKeyValues(Map<String, String> keyValues) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		// With the placeholder, getValue returns an empty string while nothing real is chosen; an
		// entry in keyValues with the same text overwrites the placeholder's value.
		if (hasDefault) {
			map.put("请选择", "");
		}
		map.putAll(keyValues);
		spinner.setKeyValues(map);
	}

	public String getValue() {
		return spinner.getValue();
	}

	public String getSelected() {
		return spinner.getSelected();
	}

	public void setValue(String value) {
		spinner.setValue(value);
	}

	public void setValueByKey(String key) {
		spinner.setValueByKey(key);
	}

	public void setEnable(boolean enable) {
		spinner.setEnabled(enable);
	}

	/**
	 * 选中项变化时回调
	 */
	public void registOnSelectedListener(final ExtSpinnerOnSelectedListener listener) {
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The value and text are read back through the spinner, so both come from the same
				// index in its parallel lists.
				listener.onSelected(spinner.getValue(), spinner.getSelected());
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	public interface ExtSpinnerOnSelectedListener {
		/**
		 * @param value 选中项的取值
		 * @param key 选中项的显示文字
		 */
		public void onSelected(String value, String key);
	}
}
