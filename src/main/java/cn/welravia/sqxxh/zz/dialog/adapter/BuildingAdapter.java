/*
 * Adapter that shows each building's name in a simple_list_item_1 row and passes a clicked
 * BuildingEntity to the AdapterCallBack. The list is kept by reference, not copied, so changes to
 * it appear after notifyDataSetChanged.
 */
package cn.welravia.sqxxh.zz.dialog.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.welravia.sqxxh.zz.dialog.po.BuildingEntity;

import java.util.List;

/**
 * 楼宇列表：点击一栋楼交给回调
 */
public class BuildingAdapter extends BaseAdapter {

	private Activity mActivity;
	private List<BuildingEntity> data;
	private AdapterCallBack callBack;

	public BuildingAdapter(Activity activity, List<BuildingEntity> data, AdapterCallBack callBack) {
		this.mActivity = activity;
		this.data = data;
		this.callBack = callBack;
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
			convertView = mActivity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1,
					parent, false);
		}
		final BuildingEntity building = data.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(building.getBuildingName());
		// The listener covers the whole row and is set again on each bind, so recycled rows report
		// their current building.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// callBack is called without a null check, so the constructor needs a real one.
				callBack.onItemClick(building);
			}
		});
		return convertView;
	}

	public interface AdapterCallBack {
		public void onItemClick(BuildingEntity building);
	}
}
