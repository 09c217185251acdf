/*
 * Sign-in/sign-out screen. The two buttons disable each other, and the choice is stored under
 * SIGN_STATE and used to restore the buttons the next time initComponent runs. Signing in starts
 * the SignService action inside this package, and signing out stops it. initComponent also starts
 * a background thread that looks up the phone number from the SIM's IMSI and stores it as
 * "MOBILE".
 */
package cn.welravia.sqxxh.zz;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.foundation.http.HttpRequest;
import cn.welravia.foundation.util.AppContextUtil;
import cn.welravia.sqxxh.ServiceUrlConfig;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

import java.util.Timer;
import java.util.TimerTask;

public class SignActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * 3 * 1000 ms = 3000 ms.
	 */
	private final long PERIOD_TIME = 3 * 1000;//3秒
	private final String SIGN_URL = "";
	
	private final String SIGN_STATE = "sign_state";
	
	private final String GET_MOBILE_URL = ServiceUrlConfig.server("http://203.0.113.10:8082/jsp/getimsi.jsp");
	
	private ImageButton signInBtn;
	private ImageButton signOutBtn;
	
	/** 顶部条 */
	private ExtHeaderView header;
	
	private Timer timer;
	private SignTimerTask timerTask;
	
	//获得手机号码
	private void initPhoneNo(){
		// Sends the subscriber id as "imsi" and blocks on execute(). Any exception on the way,
		// such as a missing permission or an unexpected reply, is only logged, and no MOBILE value
		// is stored.
		try{
			HttpRequest request = new HttpRequest(GET_MOBILE_URL);
			TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
			request.addParam("imsi", tm.getSubscriberId());
			String result = request.execute();
			
			// Takes the text between the first `:"` and the first `"}`. For `{"m":"123"}` this is
			// substring(4+2, 9) = "123". If either marker is absent, indexOf gives -1, substring
			// throws, and the catch below logs it.
			String mobile = result.substring(result.indexOf(":\"")+2, result.indexOf("\"}"));
			AppContextUtil.setValue(getApplicationContext(), "MOBILE", mobile);
			
			Log.i("sign mobile",mobile);
		} catch (Exception e){
			Log.e("SignService", String.valueOf(e));
		}
	}
	
	/**
	 * 签到定时任务，目前只记录日志
	 */
	private class SignTimerTask extends TimerTask {
		@Override
		public void run() {
			try {
				Log.d("SignActivity","sign in");
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("SignActivity", e.getMessage());
			}
		}
	}
	
	/**
	 * Both callbacks only log the connection change.
	 */
	private ServiceConnection conn = new ServiceConnection() {
		
		public void onServiceDisconnected(ComponentName comp) {
			Log.i("sign","service connect failed!");
		}
		
		public void onServiceConnected(ComponentName comp, IBinder ibinder) {
			Log.i("sign","service connect success!");
		}
	};
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.signInBtn) {
			// Stores true so that the next initComponent disables sign-in and leaves sign-out
			// usable.
			signOutBtn.setEnabled(true);
			signInBtn.setEnabled(false);
			AppContextUtil.setBoolean(getApplicationContext(), SIGN_STATE, true);
			//启动服务
			Intent intent_start = new Intent();
			//使用隐示启动方式
			intent_start.setAction("cn.welravia.sqxxh.service.SignService");
			// Limiting the action intent to this package makes it explicit; Android 5.0 and later
			// reject implicit intents in startService and stopService.
			intent_start.setPackage(getPackageName());
			getApplicationContext().startService(intent_start);
		} else if (id == R.id.signOutBtn) {
			signOutBtn.setEnabled(false);
			signInBtn.setEnabled(true);
			AppContextUtil.setBoolean(getApplicationContext(), SIGN_STATE, false);
			//停止服务
			Intent intent_stop = new Intent();
			intent_stop.setAction("cn.welravia.sqxxh.service.SignService");
			intent_stop.setPackage(getPackageName());
			getApplicationContext().stopService(intent_stop);
		}
	}

	@Override
	public void initComponent() {
		header = (ExtHeaderView) findViewById(R.id.header);
		header.setTitle("签到");
		
		signInBtn = (ImageButton) findViewById(R.id.signInBtn);
		signOutBtn = (ImageButton) findViewById(R.id.signOutBtn);
		
		// Only one button is disabled here; the other keeps whatever enabled state the layout
		// gives it.
		boolean signState = AppContextUtil.getBoolean(getApplicationContext(), SIGN_STATE);

		if(signState) {
			signInBtn.setEnabled(false);
		} else {
			signOutBtn.setEnabled(false);
		}
		
		signInBtn.setOnClickListener(this);
		signOutBtn.setOnClickListener(this);
		
		// The lookup goes over the network, so it runs off the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				initPhoneNo();
			}
		}).start();
	}

	@Override
	public int getContentView() {
		return R.layout.sign_layout;
	}

}
