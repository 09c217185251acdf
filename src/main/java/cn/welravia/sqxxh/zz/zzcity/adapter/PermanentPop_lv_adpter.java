/*
 * Lists permanent-population rows through PopListAdapter; tapping a row opens
 * PermanentPopCheckActivity.
 */
package cn.welravia.sqxxh.zz.zzcity.adapter;

import android.app.Activity;

import cn.welravia.sqxxh.zz.zzcity.activity.PermanentPopCheckActivity;
import cn.welravia.sqxxh.zz.zzcity.po.PermanentPopData;

import java.util.List;

/**
 * 常住人口列表
 */
public class PermanentPop_lv_adpter extends PopListAdapter<PermanentPopData> {

	public PermanentPop_lv_adpter(Activity activity, List<PermanentPopData> data) {
		super(activity, data, PermanentPopCheckActivity.class);
	}
}
