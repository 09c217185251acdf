/*
 * Base for single-layout lists: getView inflates the layout only when no recycled view is given,
 * then subclasses fill it in bind and react in click. open starts a screen with the row as the
 * entity extra. The data list belongs to the caller and is read live, so changes show after
 * notifyDataSetChanged.
 */
package cn.welravia.sqxxh.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.io.Serializable;
import java.util.List;

/**
 * 列表：每行用同一布局显示一条数据，点击该行
 */
public abstract class RowListAdapter<T> extends BaseAdapter {

	protected Activity mActivity;
	private List<T> data;
	private int layout;

	protected RowListAdapter(Activity activity, List<T> data, int layout) {
		this.mActivity = activity;
		this.data = data;
		this.layout = layout;
	}

	/** 填写行视图 */
	protected abstract void bind(View view, T row, int position);

	/** 点击该行 */
	protected abstract void click(View view, T row);

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mActivity.getLayoutInflater().inflate(layout, parent, false);
		}
		final T row = data.get(position);
		bind(convertView, row, position);
		// Set on every bind, so a recycled view reports its current row, not the one it first
		// showed.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				click(v, row);
			}
		});
		return convertView;
	}

	/** 打开页面，带上该行（"entity"） */
	protected void open(Class<?> screen, Serializable row) {
		Intent intent = new Intent(mActivity, screen);
		intent.putExtra("entity", row);
		mActivity.startActivity(intent);
	}
}
