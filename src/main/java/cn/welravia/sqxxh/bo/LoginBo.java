/*
 * Runs the login round trip for a login screen. Login shows the progress bar and disables the
 * login button, then builds a GET request from the user name, the lower-case MD5 hex of the
 * password and the device IMSI, and runs it on an AsyncHttpTask. The success callback parses the
 * JSON into a LoginEntity and branches on its result code. On "1" it stores the credentials and
 * token in app storage, records the user name through saveUsername, refreshes GPS tracing and
 * opens MainFrameActivity. On "-3" or "-4" it offers to send the IMSI by SMS, and for other codes
 * it shows the server message.
 */
package cn.welravia.sqxxh.bo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import cn.welravia.foundation.http.HttpRequest;
import cn.welravia.foundation.http.task.AsyncHttpTask;
import cn.welravia.foundation.http.task.DefaultHttpTaskCallBack;
import cn.welravia.foundation.util.AppContextUtil;
import cn.welravia.foundation.util.LogUtil;
import cn.welravia.foundation.util.MD5;
import cn.welravia.foundation.util.TipUtils;
import cn.welravia.sqxxh.ServiceUrlConfig;
import cn.welravia.sqxxh.db.TableFactory;
import cn.welravia.sqxxh.db.UsernameTable;
import cn.welravia.sqxxh.gridinfo.utils.GpsUtil;
import cn.welravia.sqxxh.resp.LoginEntity;
import cn.welravia.sqxxh.zz.MainFrameActivity;
import cn.welravia.sqxxh.zz.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.lang.reflect.Type;

public class LoginBo extends BaseBo {

	public static final String COMMUNITY_STATE_0 = "0";
	public static final String COMMUNITY_STATE_1 = "1";

	/**
	 * Kept next to the reference given to BaseBo so that the callbacks can reach package info,
	 * system services, app storage and startActivity.
	 */
	private Activity mActivity;

	public LoginBo(Activity mActivity) {
		super(mActivity);
		this.mActivity = mActivity;
	}



	/**
	 * <p>
	 * Title: Login
	 * </p>
	 * <p>
	 * Description:登录
	 * </p>
	 */
	public void Login(final String username, final String password) {
		// Both views are found through BaseBo's findViewById, so Login must run while a layout
		// holding progressBar and loginBtn is shown. They are final so that onSuccess can restore
		// them.
		final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
		final ImageButton loginBtn = (ImageButton) findViewById(R.id.loginBtn);
		// 启动等待框
		progressBar.setVisibility(View.VISIBLE);
		// Disabling the button blocks a second request while this one is in flight. It is enabled
		// again at the end of onSuccess.
		loginBtn.setEnabled(false);
		// The default endpoint is replaced only when the installed package name equals the one
		// checked below. If the package lookup fails, the default endpoint stays.
		HttpRequest req = new HttpRequest(ServiceUrlConfig.URL_REQUEST_LOGIN_3,"get");
		try {
			PackageInfo packageInfo = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
			String packageName =packageInfo.packageName;
			if("cn.welravia.sqxxh.zz.jj".equals(packageName)){
				req = new HttpRequest(ServiceUrlConfig.URL_REQUEST_LOGIN_3_JJ,"get");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		req.addParam("userName", username);
		MD5 md5 = new MD5();
		// The typed password is never sent. It is MD5-hashed and lower-cased, and on success this
		// hash is also what gets stored under "password".
		final String pass = md5.getMD5ofStr(password).toLowerCase();
		req.addParam("passWord", pass);
		// Final because the -3/-4 dialog shows the IMSI and also puts it in the SMS body.
		final String imsi = AppContextUtil.getMobileIMSI(mActivity);
		req.addParam("imsi", imsi);

		AsyncTask<Void, Void, String> loginTask = new AsyncHttpTask(req,
				new DefaultHttpTaskCallBack(mActivity) {
					@Override
					public void onSuccess(String json) {
        				LogUtil.i("登录结果："+json);
						Type type = new TypeToken<LoginEntity>() {
						}.getType();
						Gson gson = new Gson();
						LoginEntity resp = gson.fromJson(json, type);
						// Only result code "1" counts as success. A null response, which Gson
						// returns for empty input, matches no branch, so only the progress bar and
						// button are reset.
						if (resp != null && "1".equals(resp.getResultcode())) {
							// With a null org list nothing more happens, and the user stays on the
							// login screen.
							if (resp.getResult().getOrgEntityList() != null) {
								final Intent intent = new Intent(mActivity,
										MainFrameActivity.class);
								MobclickAgent.onEvent(mActivity,
										"login_times", username);
								AppContextUtil.setValue(mActivity,
										"username", username);
								AppContextUtil.setValue(mActivity,
										"password", pass);
								AppContextUtil.setValue(mActivity,
										"tokenKey", resp.getTokenKey());
								AppContextUtil.setValue(mActivity,
										"userId", resp.getResult()
												.getUserId());
								
								
								
								// The loop stops at the first org whose code is non-null, but the
								// whole list goes into the intent. If no org has a code, the user
								// name is not saved and no navigation happens, even though the
								// credentials above are already stored.
								for (LoginEntity.OrgEntity orgEntity : resp.getResult()
										.getOrgEntityList()) {

									if (orgEntity.getOrgCode() != null) {
										intent.putExtra("entity",
												(Serializable) resp.getResult()
														.getOrgEntityList());

										saveUsername(username);

										// The GPS state is recorded in the static ServiceUrlConfig
										// flags. When GPS is on, tracing is stopped and then
										// started again. Any exception here is swallowed, so
										// navigation still happens.
										try {
											LocationManager locationManager = (LocationManager) mActivity
													.getSystemService(Context.LOCATION_SERVICE);
											boolean gpsEnabled = locationManager
													.isProviderEnabled(LocationManager.GPS_PROVIDER);
											if (gpsEnabled) {
												GpsUtil.stopGpsTrace(mActivity);
												GpsUtil.startGpsTrace(mActivity);
												ServiceUrlConfig.GPS_IS_OPEN = "1";
												ServiceUrlConfig.LOCATION_IS_OPEN = "1";
											} else {
												ServiceUrlConfig.GPS_IS_OPEN = "0";
												ServiceUrlConfig.LOCATION_IS_OPEN = "0";
			
											}
										} catch (Exception e) {

										}
										mActivity.startActivity(intent);
										// Build.VERSION.SDK is the API level as a string. The
										// slide transition is applied only from ECLAIR (API 5)
										// onward.
										if (Integer.valueOf(Build.VERSION.SDK) >= Build.VERSION_CODES.ECLAIR) {
											mActivity.overridePendingTransition(
													android.R.anim.slide_in_left,
													android.R.anim.slide_out_right);
										}

										break;
									}

								}
							}
						} else if (resp != null
								&& ("-3".equals(resp.getResultcode()) || "-4"
										.equals(resp.getResultcode()))) {
							// For codes -3 and -4 the dialog shows the upper-cased server message
							// followed by the current IMSI.
							AlertDialog.Builder imsiDialogBuilder = new AlertDialog.Builder(
									mActivity);
							imsiDialogBuilder.setTitle("提示");
							imsiDialogBuilder.setMessage(resp.getMsg().toUpperCase()
									+ "\n" + "当前IMSI号:" + imsi);
							imsiDialogBuilder.setPositiveButton("短信上报",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
											// smsto: with no recipient opens an SMS composer with
											// the body filled in and the number left blank.
											Uri smsToUri = Uri.parse("smsto:");
											Intent mIntent = new Intent(
													android.content.Intent.ACTION_SENDTO,
													smsToUri);
											// 添加短信正文
											final String body = "用户名：" + username
													+ ", IMSI：" + imsi;
											mIntent.putExtra("sms_body", body);
											mActivity.startActivity(mIntent);
										}
									});
							imsiDialogBuilder.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
							imsiDialogBuilder.create().show();
						} else if (resp != null) {
							// Any other non-null response only shows the server message, and the
							// user stays on the login screen.
							TipUtils.showAlertDialog(mActivity, resp.getMsg(), null);
						}
						// 隐藏等待框
						progressBar.setVisibility(View.GONE);
						loginBtn.setEnabled(true);
					}

				});

		loginTask.execute();

	}

	/**
	 * Inserts the name into table_username only when it is not already there, so repeated logins
	 * never add duplicate rows.
	 */
	private void saveUsername(final String username) {
		TableFactory tf = TableFactory.getInstance(mActivity
				.getApplicationContext());

		UsernameTable ut = (UsernameTable) tf.getTable("table_username");
		// 判断有没有这一条记录
		if (!ut.isExist(username)) {
			ut.insert(username);
		}

	}

}
