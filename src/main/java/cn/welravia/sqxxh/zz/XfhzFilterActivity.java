/*
 * Lets the user pick a start and an end date, prefilled from the "startDate" and "endDate" extras
 * of the launching intent. When the finish button is pressed it returns RESULT_OK with both dates
 * and a combined "filterString", then closes.
 */
package cn.welravia.sqxxh.zz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.foundation.util.LogUtil;
import cn.welravia.foundation.widget.WDatePicker;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

/**
 * 信息过滤界面
 * 
 */
public class XfhzFilterActivity extends BaseActivity implements View.OnClickListener {

	private ExtHeaderView header;

	private WDatePicker begin;

	private WDatePicker end;

	private ImageButton finishBtn;

	private String startDate;

	private String endDate;

	@Override
	public int getContentView() {
		return R.layout.xfhz_filter;
	}

	@Override
	public void initComponent() {

		// Either extra is null when the caller did not supply it, and it is passed unchanged to
		// its picker.
		startDate = getIntent().getStringExtra("startDate");
		endDate = getIntent().getStringExtra("endDate");

		header = (ExtHeaderView) findViewById(R.id.header);
		
		header.setTitle("信息筛选");

		begin = (WDatePicker) findViewById(R.id.begin);
		begin.setDate(startDate);
		LogUtil.i("---------------------------------begin:" + begin);

		end = (WDatePicker) findViewById(R.id.end);
		end.setDate(endDate);
		LogUtil.i("---------------------------------end:" + end);
		
		finishBtn = (ImageButton) findViewById(R.id.finishBtn);
		finishBtn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.finishBtn:
			Intent intent = new Intent();
			String start = begin.getDate();
			String end = this.end.getDate();

			Bundle bundle = new Bundle();
			// If either date has non-whitespace text, filterString joins both with a slash. For
			// example, start "A" and end "B" give "A/B". Otherwise filterString is the empty
			// string.
			if ((start != null && start.trim().length() > 0)
					|| (end != null && end.trim().length() > 0)) {
				bundle.putString("filterString", start + "/" + end);
			} else {
				bundle.putString("filterString", "");
			}
			// The raw dates are returned separately as well, so the caller can pass them back as
			// extras and prefill the pickers next time.
			bundle.putString("startDate", start);
			bundle.putString("endDate", end);
			
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
		}

	}

}
