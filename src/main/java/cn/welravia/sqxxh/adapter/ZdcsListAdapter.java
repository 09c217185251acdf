/*
 * Key place rows showing name, bracketed level, department and deadline. Beyond CrudListAdapter, a
 * long press starts ZdcsDialogActivity for result, and the update button opens ZdcsUpdateActivity
 * with the row.
 */
package cn.welravia.sqxxh.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.welravia.sqxxh.resp.ZdcsResp;
import cn.welravia.sqxxh.zz.R;
import cn.welravia.sqxxh.zz.ZdcsDetailActivity;
import cn.welravia.sqxxh.zz.ZdcsDialogActivity;
import cn.welravia.sqxxh.zz.ZdcsUpdateActivity;

import java.util.List;

/**
 * 重点场所列表：点击查看详情，“修改”进入编辑，长按弹出删除确认；删除模式下点击勾选
 */
public class ZdcsListAdapter extends CrudListAdapter<ZdcsResp.Black> {

	public ZdcsListAdapter(Activity activity, List<ZdcsResp.Black> data) {
		super(activity, data, R.layout.adapter_crud_list);
	}

	protected String id(ZdcsResp.Black black) {
		return black.getId();
	}

	protected void bind(View view, ZdcsResp.Black black, final int position) {
		((TextView) view.findViewById(R.id.itemName)).setText(black.getBlackName());
		((TextView) view.findViewById(R.id.itemDesc)).setText("[" + black.getBlackLevelLabel()
				+ "] " + black.getDepartment() + " " + black.getDeadlineStr());
		// Rebuilt on each bind, so the captured position is the row now shown; the result comes
		// back to the activity with request code 1.
		view.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				// 确认后列表收到结果码2及此行位置
				mActivity.startActivityForResult(new Intent(mActivity, ZdcsDialogActivity.class)
						.putExtra("position", position), 1);
				// Returning true consumes the long press, so no normal click follows it.
				return true;
			}
		});
		button(view, R.id.updateBtn, ZdcsUpdateActivity.class, black);
	}

	protected void open(ZdcsResp.Black black) {
		open(ZdcsDetailActivity.class, black);
	}
}
