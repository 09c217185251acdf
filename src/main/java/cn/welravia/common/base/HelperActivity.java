package cn.welravia.common.base;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 帮助页
 */
public class HelperActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("网格员网页容器：页面中的拍照、录音、定位与选择功能由本程序提供。按返回键回到上一页。");
		setContentView(text);
	}
}
