/*
 * "More" screen with two tappable rows. One runs a version check through a new MoreBo; the other
 * opens FfcsAboutActivity.
 */
package cn.welravia.sqxxh.zz;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.sqxxh.bo.MoreBo;

/**
 * 更多界面
 */
public class MoreActivity extends BaseActivity implements OnClickListener {

	private RelativeLayout layout1, layout2, layout3;

	@Override
	public void onClick(View view) {

		int id = view.getId();
		if (id == R.id.layout_2) {

			// A fresh MoreBo is made on each tap, so nothing from an earlier check is kept here.
			MoreBo bo = new MoreBo(this);
			bo.versionCheck();
		} else if (id == R.id.layout_3) {

			Intent intent = new Intent(MoreActivity.this, FfcsAboutActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public int getContentView() {
		return R.layout.more;
	}

	@Override
	public void initComponent() {

		// 版本检测
		layout2 = (RelativeLayout) findViewById(R.id.layout_2);
		layout2.setOnClickListener(this);
		// 关于
		layout3 = (RelativeLayout) findViewById(R.id.layout_3);
		layout3.setOnClickListener(this);
	}

}
