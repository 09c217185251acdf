/*
 * Sign-in/sign-out screen that keeps its state under "is_sign". On sign-in it also sets
 * "is_first_sign" and starts the SignService action in this package. On sign-out it clears
 * "is_sign" and stops that service. Each button disables itself and enables the other.
 */
package cn.welravia.sqxxh.zz;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.foundation.util.AppContextUtil;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

public class SignInOutActivity extends BaseActivity implements View.OnClickListener {
	
	private ExtHeaderView header;
	
	private ImageButton signInBtn;
	private ImageButton signOutBtn;

	@Override
	public int getContentView() {
		return R.layout.sign_layout;
	}

	@Override
	public void initComponent() {
		signInBtn = (ImageButton) findViewById(R.id.signInBtn);
		signInBtn.setOnClickListener(this);
		signOutBtn = (ImageButton) findViewById(R.id.signOutBtn);
		signOutBtn.setOnClickListener(this);
		
		// Restores the buttons from "is_sign", disabling exactly one of the two.
		if(AppContextUtil.getBoolean(getApplicationContext(), "is_sign")) {
			signInBtn.setEnabled(false);
		} else {
			signOutBtn.setEnabled(false);
		}

		header = (ExtHeaderView) findViewById(R.id.header);
		header.setTitle("签到签退");
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.signInBtn) {
			signInBtn.setEnabled(false);
			signOutBtn.setEnabled(true);
			// "is_first_sign" is set to true here and is never cleared on this screen.
			AppContextUtil.setBoolean(getApplicationContext(), "is_first_sign", true);
			AppContextUtil.setBoolean(getApplicationContext(), "is_sign", true);
			Intent intent_start = new Intent();
			intent_start.setAction("cn.welravia.sqxxh.service.SignService");
			// Limiting the action intent to this package makes it explicit, which startService
			// requires on Android 5.0 and later.
			intent_start.setPackage(getPackageName());
			getApplicationContext().startService(intent_start);
		} else if (id == R.id.signOutBtn) {
			signInBtn.setEnabled(true);
			signOutBtn.setEnabled(false);
			AppContextUtil.setBoolean(getApplicationContext(), "is_sign", false);
			Intent intent_stop = new Intent();
			intent_stop.setAction("cn.welravia.sqxxh.service.SignService");
			intent_stop.setPackage(getPackageName());
			getApplicationContext().stopService(intent_stop);
		}
	}

}
