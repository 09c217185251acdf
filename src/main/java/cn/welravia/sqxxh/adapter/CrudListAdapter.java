package cn.welravia.sqxxh.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import cn.welravia.sqxxh.zz.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 可删除的列表：删除模式下点击勾选，否则点击打开该行
 */
public abstract class CrudListAdapter<T> extends BaseAdapter {

	protected Activity mActivity;
	private List<T> data;
	private int layout;
	/** 删除模式下勾选的行 */
	private List<T> delObjs = new ArrayList<T>();
	private boolean delMask;

	protected CrudListAdapter(Activity activity, List<T> data, int layout) {
		this.mActivity = activity;
		this.data = data;
		this.layout = layout;
	}

	/** 该行的id */
	protected abstract String id(T row);

	/** 填写行视图 */
	protected abstract void bind(View view, T row, int position);

	/** 非删除模式下点击该行 */
	protected abstract void open(T row);

	/** 是否在删除模式（勾选框显示） */
	protected boolean ticking() {
		return delMask;
	}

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
		final CheckBox chk = (CheckBox) convertView.findViewById(R.id.chk);
		chk.setVisibility(ticking() ? View.VISIBLE : View.GONE);
		chk.setChecked(delObjs.contains(row));
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (ticking()) {
					if (!delObjs.remove(row)) {
						delObjs.add(row);
					}
					chk.setChecked(delObjs.contains(row));
				} else {
					open(row);
				}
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

	/** 行内按钮打开页面，带上该行 */
	protected void button(View view, int id, final Class<?> screen, final Serializable row) {
		view.findViewById(id).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				open(screen, row);
			}
		});
	}

	/** 进入删除模式 */
	public void showDelMask() {
		delMask = true;
		notifyDataSetChanged();
	}

	/** 退出删除模式 */
	public void hideMask() {
		delMask = false;
		clearObjs();
		notifyDataSetChanged();
	}

	/** 勾选行的id，以逗号分隔 */
	public String getIdsList() {
		StringBuilder ids = new StringBuilder();
		for (T row : delObjs) {
			ids.append(ids.length() > 0 ? "," : "").append(id(row));
		}
		return ids.toString();
	}

	public List<T> getDelObjs() {
		return delObjs;
	}

	public void clearObjs() {
		delObjs.clear();
	}
}
