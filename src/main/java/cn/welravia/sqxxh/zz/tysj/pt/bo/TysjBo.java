package cn.welravia.sqxxh.zz.tysj.pt.bo;

import android.app.Activity;

import cn.welravia.foundation.widget.ExtSpinner;
import cn.welravia.sqxxh.bo.BaseBo;
import cn.welravia.sqxxh.zz.R;

/**
 * 通用事件业务类
 */
public class TysjBo extends BaseBo {

	public TysjBo(Activity activity) {
		super(activity);
	}

	/** 列表查询条件：办理进度 */
	public void initSpinners() {
		((ExtSpinner) findViewById(R.id.tysj_progress)).setKeyValues(new String[] { "全部", "暂存",
				"办理中", "已办结" }, new String[] { "", "1", "2", "3" });
	}
}
