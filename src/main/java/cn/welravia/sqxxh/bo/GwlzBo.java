/*
 * Fills the document list's three search dropdowns. Type and status come from fixed constant
 * arrays. Levels are fetched from the server and also stored in DataMgr for the document forms.
 */
package cn.welravia.sqxxh.bo;

import android.app.Activity;

import cn.welravia.foundation.http.HttpRequest;
import cn.welravia.foundation.widget.ExtSpinner;
import cn.welravia.sqxxh.Constant;
import cn.welravia.sqxxh.ServiceUrlConfig;
import cn.welravia.sqxxh.mgr.DataMgr;
import cn.welravia.sqxxh.resp.GwlzResp;
import cn.welravia.sqxxh.zz.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 公文列表
 */
public class GwlzBo extends BaseGwlzBo {

	public GwlzBo(Activity activity) {
		super(activity);
	}

	/**
	 * 查询条件：类型、办理状态，以及从服务器取的紧急程度（也供公文表单使用）
	 */
	public void initSearchBlock() {
		fill(R.id.gwType, Constant.GWLZ_TYPE, Constant.GWLZ_TYPE_VALUE);
		fill(R.id.gwStatus, Constant.GWLZ_STATUS, Constant.GWLZ_STATUS_VALUE);
		// No tip is passed, so the level request shows no progress dialog. The level dropdown is
		// filled only once a reply with status "0" arrives.
		send(new HttpRequest(ServiceUrlConfig.URL_REQUEST_GWLZ_LEVLES), null, null, resp -> {
			Map<String, String> levels = new LinkedHashMap<String, String>();
			for (GwlzResp.Option level : resp.getOptions()) {
				levels.put(level.getName(), level.getId());
			}
			DataMgr.getInstance().setDocLevels(levels);
			fill(R.id.gwLevel, levels.keySet().toArray(new String[0]), levels.values().toArray(new String[0]));
		});
	}

	/** 下拉框首项“全部”不限条件 */
	private void fill(int id, String[] keys, String[] values) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("全部", "");
		// keys and values are parallel arrays, so values must be at least as long as keys. A key
		// equal to 全部 would replace the leading empty entry's value.
		for (int i = 0; i < keys.length; i++) {
			map.put(keys[i], values[i]);
		}
		((ExtSpinner) findViewById(id)).setKeyValues(map);
	}
}
