/*
 * Shows each pending-event type with its count and, on a tap, builds an Intent for that type's
 * module screen.
 */
package cn.welravia.sqxxh.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.welravia.sqxxh.resp.EventDesc;
import cn.welravia.sqxxh.zz.R;

import java.util.List;

/**
 * 待办事项列表：点击一类待办，与首页待办提示一样打开对应模块的列表
 */
public class DbsxListAdapter extends RowListAdapter<EventDesc> {

	public DbsxListAdapter(Activity activity, List<EventDesc> data) {
		super(activity, data, R.layout.adapter_dbsx);
	}

	protected void bind(View view, EventDesc event, int position) {
		((TextView) view.findViewById(R.id.eventName)).setText(event.getEventName());
		((TextView) view.findViewById(R.id.num)).setText(event.getCount());
	}

	/** 事项类型 → 模块列表及其参数，同MenuBo的待办提示 */
	private static final String[][] SCREENS = { { "21", "MdjfActivity", "type", "1" },
			{ "45", "MdjftjActivity", "status", "1" }, { "43", "AqyhActivity", "type", "1" },
			{ "42", "XfhzActivity", "status", "2" }, { "50", "tysj.pt.activity.PtTysjActivity", "status", "1" },
			{ "41", "PtMdjftjActivity", "status", "1" } };

	/**
	 * Category "0" opens GwlzActivity with the event type as docType and status "002", the second
	 * value of Constant.GWLZ_STATUS_VALUE. Category "1" looks up the event type in SCREENS; for
	 * example, type "43" opens AqyhActivity with extra type="1".
	 */
	protected void click(View view, EventDesc event) {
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
		// An unknown category or type leaves the Intent without a component, so nothing starts.
		if (intent.getComponent() != null) {
			mActivity.startActivity(intent);
		}
	}
}
