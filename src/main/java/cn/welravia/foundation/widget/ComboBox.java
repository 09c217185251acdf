package cn.welravia.foundation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉框：先addItem添加显示文字与取值，再Binding显示
 */
public class ComboBox extends Spinner {

	private List<String> labels = new ArrayList<String>();
	private List<String> values = new ArrayList<String>();

	public ComboBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addItem(String label, String value) {
		labels.add(label);
		values.add(value);
	}

	public void clearItems() {
		labels.clear();
		values.clear();
	}

	/**
	 * 把已添加的选项绑定到下拉框，选中第一项
	 */
	public void Binding() {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
				android.R.layout.simple_spinner_item, new ArrayList<String>(labels));
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		setAdapter(adapter);
	}

	/**
	 * 选中项的取值，没有选项时为null
	 */
	public String getValue() {
		int position = getSelectedItemPosition();
		return position >= 0 && position < values.size() ? values.get(position) : null;
	}
}
