/*
 * An about screen that fills three labels: the app name, the trimmed version name and the device
 * IMSI from AppContextUtil.
 */
package cn.welravia.sqxxh.zz;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.foundation.util.AppContextUtil;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

/**
 * 关于：应用名称、版本号、本机IMSI
 */
public class FfcsAboutActivity extends BaseActivity {

	@Override
	public int getContentView() {
		return R.layout.about;
	}

	@Override
	public void initComponent() {
		ExtHeaderView header = (ExtHeaderView) findViewById(R.id.header);
		header.setTitle("关于");
		// getParent is non-null only when this activity is hosted inside another activity.
		if (getParent() != null) {
			// 作为主界面的页面时没有返回
			header.setBtn1Visible(View.GONE);
		}
		((TextView) findViewById(R.id.app_name)).setText(R.string.app_name);
		// Starts empty, so a failed lookup leaves the version blank. The label below keeps only
		// the text after the first underscore: "abc_1.2" gives "1.2". With no underscore, indexOf
		// returns -1, the substring starts at 0, and the whole name is kept.
		String versionName = "";
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.ver_name)).setText("版本号："
				+ versionName.substring(versionName.indexOf("_") + 1));
		((TextView) findViewById(R.id.imsi)).setText("IMSI："
				+ AppContextUtil.getMobileIMSI(this));
	}
}
