/*
 * Same rows and binding as MdjftjListAdapter; only the tap target changes, to
 * PtMdjftjDetailActivity.
 */
package cn.welravia.sqxxh.adapter;

import android.app.Activity;

import cn.welravia.sqxxh.resp.MdjftjResp.MdjftjDisputeItem;
import cn.welravia.sqxxh.zz.PtMdjftjDetailActivity;

import java.util.List;

/**
 * 莆田矛盾纠纷调解列表：点击打开莆田详情
 */
public class PtMdjftjListAdapter extends MdjftjListAdapter {

	public PtMdjftjListAdapter(Activity activity, List<MdjftjDisputeItem> data) {
		super(activity, data, PtMdjftjDetailActivity.class);
	}
}
