package cn.welravia.sqxxh.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.welravia.sqxxh.resp.EventDesc;
import cn.welravia.sqxxh.zz.R;

import java.util.List;

/**
 * 待办事项列表：点击一类待办，与首页待办提示一样打开对应模块的列表
 */
public class DbsxListAdapter extends BaseAdapter {

	private Activity mActivity;
	private List<EventDesc> data;

	public DbsxListAdapter(Activity activity, List<EventDesc> data) {
		this.mActivity = activity;
		this.data = data;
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
			convertView = mActivity.getLayoutInflater().inflate(R.layout.adapter_dbsx, parent, false);
		}
		final EventDesc event = data.get(position);
		((TextView) convertView.findViewById(R.id.eventName)).setText(event.getEventName());
		((TextView) convertView.findViewById(R.id.num)).setText(event.getCount());
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				open(event);
			}
		});
		return convertView;
	}

	/** 事项类型 → 模块列表及其参数，同MenuBo的待办提示 */
	private static final String[][] SCREENS = { { "21", "MdjfActivity", "type", "1" },
			{ "45", "MdjftjActivity", "status", "1" }, { "43", "AqyhActivity", "type", "1" },
			{ "42", "XfhzActivity", "status", "2" }, { "50", "tysj.pt.activity.PtTysjActivity", "status", "1" },
			{ "41", "PtMdjftjActivity", "status", "1" } };

	private void open(EventDesc event) {
		Intent intent = new Intent();
		if ("0".equals(event.getCategory())) {
			intent.setClassName(mActivity, "cn.welravia.sqxxh.zz.GwlzActivity");
			intent.putExtra("docType", event.getEventType());
			intent.putExtra("status", "002");
		}
		for (String[] screen : SCREENS) {
			if ("1".equals(event.getCategory()) && screen[0].equals(event.getEventType())) {
				intent.setClassName(mActivity, "cn.welravia.sqxxh.zz." + screen[1]);
				intent.putExtra(screen[2], screen[3]);
			}
		}
		if (intent.getComponent() != null) {
			mActivity.startActivity(intent);
		}
	}
}
