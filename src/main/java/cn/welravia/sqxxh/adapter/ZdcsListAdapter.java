package cn.welravia.sqxxh.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.welravia.sqxxh.resp.ZdcsResp;
import cn.welravia.sqxxh.zz.R;
import cn.welravia.sqxxh.zz.ZdcsDetailActivity;
import cn.welravia.sqxxh.zz.ZdcsDialogActivity;
import cn.welravia.sqxxh.zz.ZdcsUpdateActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 重点场所列表：点击查看详情，“修改”进入编辑，长按弹出删除确认；删除模式下点击勾选
 */
public class ZdcsListAdapter extends BaseAdapter {

	private Activity mActivity;
	private List<ZdcsResp.Black> data;
	/** 删除模式下勾选的场所 */
	private List<ZdcsResp.Black> delObjs = new ArrayList<ZdcsResp.Black>();
	private boolean delMask;

	public ZdcsListAdapter(Activity activity, List<ZdcsResp.Black> data) {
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

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mActivity.getLayoutInflater().inflate(R.layout.adapter_crud_list,
					parent, false);
		}
		final ZdcsResp.Black black = data.get(position);
		((TextView) convertView.findViewById(R.id.itemName)).setText(black.getBlackName());
		((TextView) convertView.findViewById(R.id.itemDesc)).setText("[" + black.getBlackLevelLabel()
				+ "] " + black.getDepartment() + " " + black.getDeadlineStr());
		final CheckBox chk = (CheckBox) convertView.findViewById(R.id.chk);
		chk.setVisibility(delMask ? View.VISIBLE : View.GONE);
		chk.setChecked(delObjs.contains(black));
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (delMask) {
					if (!delObjs.remove(black)) {
						delObjs.add(black);
					}
					chk.setChecked(delObjs.contains(black));
				} else {
					open(ZdcsDetailActivity.class, black);
				}
			}
		});
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				// 确认后列表收到结果码2及此行位置
				mActivity.startActivityForResult(new Intent(mActivity, ZdcsDialogActivity.class)
						.putExtra("position", position), 1);
				return true;
			}
		});
		convertView.findViewById(R.id.updateBtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				open(ZdcsUpdateActivity.class, black);
			}
		});
		return convertView;
	}

	private void open(Class<?> screen, ZdcsResp.Black black) {
		Intent intent = new Intent(mActivity, screen);
		intent.putExtra("entity", black);
		mActivity.startActivity(intent);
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

	/**
	 * 勾选场所的id，以逗号分隔
	 */
	public String getIdsList() {
		StringBuilder ids = new StringBuilder();
		for (ZdcsResp.Black black : delObjs) {
			ids.append(ids.length() > 0 ? "," : "").append(black.getId());
		}
		return ids.toString();
	}

	public List<ZdcsResp.Black> getDelObjs() {
		return delObjs;
	}

	public void clearObjs() {
		delObjs.clear();
	}
}
