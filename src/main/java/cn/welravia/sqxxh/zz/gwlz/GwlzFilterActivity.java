/*
 * Shows a filter form for the document-flow list, with a title search, type, level and status
 * pickers, and a begin/end date range. initComponent reads the current filter from the launching
 * intent's extras and pre-fills each widget. The finish button packs the widget values into a
 * result Bundle, returns it with RESULT_OK and closes the screen. Each picker's first entry pairs
 * a 请选择 (please select) label with an empty value, so an untouched picker yields an empty string.
 */
package cn.welravia.sqxxh.zz.gwlz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.foundation.util.LogUtil;
import cn.welravia.foundation.widget.ExtSearchField;
import cn.welravia.foundation.widget.SelectOne;
import cn.welravia.foundation.widget.WDatePicker;
import cn.welravia.sqxxh.Constant;
import cn.welravia.sqxxh.zz.R;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

/**
 * @ClassName: GwlzFilterActivity
 * @Description: 信息筛选
 * 
 */
public class GwlzFilterActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * 事件类型
	 */
	private SelectOne gwType;
	/**
	 * 事件级别
	 */
	private SelectOne gwLevel;
	/**
	 * 事件状态
	 */
	private SelectOne gwStatus;
	
	/**
	 * 开始时间
	 */
	private WDatePicker begin;
	/**
	 * 结束时间
	 */
	private WDatePicker end;
	
	private ImageButton finishBtn;
	/**
	 * 标题
	 */
	private ExtSearchField titleName;

	@Override
	public int getContentView() {
		return R.layout.gwlz_filter;
	}

	@Override
	public void initComponent() {
		// Any of these extras may be absent, in which case getStringExtra returns null and that
		// null is handed to the widget setters below.
		String startDate = getIntent().getStringExtra("start_date");
		String endDate = getIntent().getStringExtra("end_date");
		String title = getIntent().getStringExtra("title");
		String docLevelId = getIntent().getStringExtra("gwLevel");
		String docType =  getIntent().getStringExtra("gwType");
		String docStatus = getIntent().getStringExtra("docStatus");
		
		LogUtil.i("-----------------------docLevelId:"+docLevelId);
		LogUtil.i("-----------------------docType:"+docType);
		
		ExtHeaderView headerView = (ExtHeaderView) findViewById(R.id.header);
		headerView.setTitle("信息筛选");

		titleName = (ExtSearchField) findViewById(R.id.titleName);
		titleName.setValue(title);

		gwType = (SelectOne) findViewById(R.id.gwType);
		// Labels and values are parallel arrays. Index 0 is the placeholder with value "", and
		// indexes 1 to 4 pair GWLZ_TYPE[i-1] with GWLZ_TYPE_VALUE[i-1], so both constants need at
		// least four entries.
		gwType.setKeyValues(new String[] {"请选择", Constant.GWLZ_TYPE[0], Constant.GWLZ_TYPE[1], Constant.GWLZ_TYPE[2], Constant.GWLZ_TYPE[3]}, 
				new String[] {"", Constant.GWLZ_TYPE_VALUE[0], Constant.GWLZ_TYPE_VALUE[1], Constant.GWLZ_TYPE_VALUE[2], Constant.GWLZ_TYPE_VALUE[3]});
		gwType.setValue(docType);
		
		gwLevel = (SelectOne) findViewById(R.id.gwLevel);
		gwLevel.setKeyValues(new String[] {"请选择", Constant.GWLZ_LEVEL[0], Constant.GWLZ_LEVEL[1], Constant.GWLZ_LEVEL[2], Constant.GWLZ_LEVEL[3]},
				new String[] {"", Constant.GWLZ_LEVEL_VALUE[0], Constant.GWLZ_LEVEL_VALUE[1], Constant.GWLZ_LEVEL_VALUE[2], Constant.GWLZ_LEVEL_VALUE[3]});
		gwLevel.setValue(docLevelId);
		
		gwStatus = (SelectOne) findViewById(R.id.gwStatus);
		// Status offers only two real choices, so only indexes 0 and 1 of the status constants are
		// read.
		gwStatus.setKeyValues(new String[] {"请选择", Constant.GWLZ_STATUS[0], Constant.GWLZ_STATUS[1]},
				new String[] {"", Constant.GWLZ_STATUS_VALUE[0], Constant.GWLZ_STATUS_VALUE[1]});
		gwStatus.setValue(docStatus);
		
		begin = (WDatePicker) findViewById(R.id.begin);
		begin.setDate(startDate);
		
		end = (WDatePicker) findViewById(R.id.end);
		end.setDate(endDate);
		
		finishBtn = (ImageButton) findViewById(R.id.finishBtn);
		finishBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.finishBtn) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("startDate", begin.getDate());
			bundle.putString("endDate", end.getDate());
			bundle.putString("title", titleName.getValue());
			bundle.putString("gwType", gwType.getValue());
			bundle.putString("gwLevel", gwLevel.getValue());
			bundle.putString("docStatus", gwStatus.getValue());
			// Builds a summary by joining the title, the getSelected() result of type, level and
			// status, and the two dates with "/". For example, title T, type A, level B, status C
			// and dates D1 and D2 give "T/A/B/C/D1/D2". A null title becomes the text "null"
			// through string concatenation.
			bundle.putString("filterString", titleName.getValue()+"/"+gwType.getSelected()+"/"+gwLevel.getSelected()+"/"+gwStatus.getSelected()+"/"+begin.getDate()+"/"+end.getDate());
			intent.putExtras(bundle);
			this.setResult(RESULT_OK, intent);
			this.finish();
		}
	}
}
