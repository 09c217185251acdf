/*
 * Lists floating-population rows through PopListAdapter; tapping a row opens
 * FloatingPopCheckActivity.
 */
package cn.welravia.sqxxh.zz.zzcity.adapter;

import android.app.Activity;

import cn.welravia.sqxxh.zz.zzcity.activity.FloatingPopCheckActivity;
import cn.welravia.sqxxh.zz.zzcity.po.FloatingPopData;

import java.util.List;

/**
 * 流动人口列表
 */
public class FloatingPop_lv_adpter extends PopListAdapter<FloatingPopData> {

	public FloatingPop_lv_adpter(Activity activity, List<FloatingPopData> data) {
		super(activity, data, FloatingPopCheckActivity.class);
	}
}
