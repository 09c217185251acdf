/*
 * Shows the login screen: it animates the logo and login box in, checks the client version with
 * the server before login is allowed, and hands the trimmed username and password to LoginBo.
 * initComponent wires the views and calls initChecks and then initData; initData, which onRestart
 * also runs, disables the login button and starts versionCheck. Its asynchronous callback either
 * reports the current version and goes on to the GPS check, offers an upgrade, or calls
 * versionCheckFail. The login button stays dimmed and disabled until one of those paths enables
 * it. A popup under the username field lists stored usernames, and the back key asks before ending
 * the process.
 */
package cn.welravia.sqxxh.zz;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.vpn.VpnManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.foundation.http.HttpRequest;
import cn.welravia.foundation.http.exception.HttpException;
import cn.welravia.foundation.http.task.AsyncHttpTask;
import cn.welravia.foundation.http.task.HttpTaskCallBack;
import cn.welravia.foundation.util.AppContextUtil;
import cn.welravia.foundation.util.AppUtil;
import cn.welravia.foundation.util.TipUtils;
import cn.welravia.sqxxh.Constant;
import cn.welravia.sqxxh.ServiceUrlConfig;
import cn.welravia.sqxxh.bo.LoginBo;
import cn.welravia.sqxxh.db.TableFactory;
import cn.welravia.sqxxh.db.UsernameTable;
import cn.welravia.sqxxh.resp.VersionCheckResp;
import cn.welravia.sqxxh.util.ApnSetting;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 登录界面，登录方法放在cn.ffcs.sqxxh.bo.LoginBo中统一处理
 * 
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener , CompoundButton.OnCheckedChangeListener{

	private EditText userNameEt;
	private EditText passwordEt;
	
	// 登陆按钮
	private ImageButton loginBtn;
	// 记住用户名
	private CheckBox saveUsernameChk;
	// 下拉按钮
	private ImageButton dropDownBtn;
	// 下拉选择view
	private LinearLayout container;
	// 登陆box
	private ViewGroup loginBox;
	// 登陆logo
	private ViewGroup logoView;
	
	/**
	 * Created in initComponent; login recreates it if it is null.
	 */
	private LoginBo loginBo;

	// 用户名集合
	private List<String> usernames;
	// 弹出框
	private PopupWindow pop;

	// 下拉键是否被点击过了
	private boolean isOntouch = false;
	// 是否显示popwindow
	private boolean isShow = false;
	
	private TextView ver_name;		//显示版本号
	/**
	 * Set only when the server reports a result code other than "0", and read by the upgrade
	 * dialog and the verImg click to pass to VersionUpdateActivity1.
	 */
	private VersionCheckResp response;		//存储从服务器端获取的版本信息对象
	private ImageView verImg;			//版本更新图标
	private ProgressBar progressBar;
	
	public int getContentView() {
		return R.layout.login;

	}

	/**
	 * 初始化界面内容
	 */
	public void initComponent() {
		
		//换logo图片
		logoView = (ViewGroup)findViewById(R.id.login_logo);
		// Only the package whose name ends in ".gs" swaps the logo background; if the lookup
		// fails, the layout's default logo stays.
		try {
			PackageInfo info = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			String packageName = info.packageName;
			if ("cn.welravia.sqxxh.zz.gs".equals(packageName)) {
			    logoView.setBackgroundResource(R.drawable.login_logo_gs);
			}
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		
		loginBox = (ViewGroup) findViewById(R.id.login_box);

		// 获取用户名文本框
		userNameEt = (EditText) findViewById(R.id.userName);
		//获取默认用户名，如果记录了上一次的用户名，则自动显示到用户名框
		userNameEt.setText(AppContextUtil.getValue(
				getApplicationContext(), "username"));
		
		// 获取密码文本框
		passwordEt = (EditText) findViewById(R.id.password);
		
		// 获取登陆按钮
		loginBtn = (ImageButton) findViewById(R.id.loginBtn);
		loginBo = new LoginBo(this);
		
		//获取记住用户名复选框
		saveUsernameChk = (CheckBox) findViewById(R.id.saveUsername);
		saveUsernameChk.setOnCheckedChangeListener(this);
		
		// 给登陆按钮加上监听事件
		loginBtn.setOnClickListener(this);
		// 初始化不可用
		loginBtn.getBackground().setAlpha(80);
		// Alpha 80 out of 255 draws the button at about a third of its opacity, so it looks
		// disabled until versionCheck or a connection step enables it.
		loginBtn.setEnabled(false);
		
		// 获取下拉框
		dropDownBtn = (ImageButton) findViewById(R.id.dropBtn);
		// 添加监听事件
		dropDownBtn.setOnClickListener(this);

		// logo平移动画
		TranslateAnimation tanimation = new TranslateAnimation(0.0f, 0.0f,
				200.0f, 0.0f);
		// 延迟500毫秒开始
		tanimation.setStartOffset(500);
		// The logo slides up 200 pixels to its place from 500 ms to 1500 ms.
		tanimation.setDuration(1000);
		logoView.setAnimation(tanimation);

		// 登陆框显示动画
		AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
		// The fade starts at 1500 ms, just when the logo slide ends, so the login box appears from
		// 1500 to 2500 ms.
		animation.setStartOffset(1500);
		animation.setDuration(1000);
		loginBox.startAnimation(animation);

		// 显示当前版本号
		ver_name = (TextView) findViewById(R.id.ver_name);
		// If the package lookup fails, this stays empty and the label shows only the prefix.
		String version_name = "";
		try {
			version_name = getPackageManager().getPackageInfo(getPackageName(),
					PackageManager.GET_ACTIVITIES).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Shows the text after the first underscore: "ab_1.2" shows "1.2". With no underscore,
		// indexOf gives -1, so the start is 0 and the whole name is shown.
		ver_name.setText("当前版本："
				+ version_name.substring(version_name.indexOf("_") + 1,
						version_name.length()));

		verImg = (ImageView) findViewById(R.id.verImg);
		verImg.setOnClickListener(this);
		
		// The update icon starts hidden; its click handler still reads the response field.
		verImg.setVisibility(View.GONE);
		
		progressBar = (ProgressBar)findViewById(R.id.progressBar);
		
		//初始化复选框和登陆框
		initChecks();
		
		//初始化数据，进行版本校验等操作
		initData();
	}
	
	private void initData(){
		
		//初始化登录按钮
		loginBtn.getBackground().setAlpha(80);
		// This repeats the disabling from initComponent because onRestart also calls initData, and
		// the button must be locked again while the new check runs.
		loginBtn.setEnabled(false);
		
		//进行版本校验，如果校验成功，开启登录按钮
		versionCheck();
	}

	
	/**
	 * 重新回到该界面时，重新初始化数据
	 */
	protected void onRestart() {
		// Coming back from any screen this activity launched, such as location settings, runs the
		// version check again.
		super.onRestart();
		//初始化数据
		initData();
	};
	
	/**
	 * 初始化数据，进行版本校验
	 */
	private void versionCheck(){
		
		progressBar.setVisibility(View.VISIBLE);
		
		// Both the connect and read timeouts are 5000 ms.
		int REQUEST_TIMEOUT = 5 * 1000; // 获取的超时
        int SO_TIMEOUT = 5 * 1000; // 设置等待数据的超时时间5秒钟

		HttpRequest request = new HttpRequest(ServiceUrlConfig.URL_REQUEST_CHECK_VERSION, 
				"get", "UTF-8", REQUEST_TIMEOUT, SO_TIMEOUT);	

		String client_versionname =""; // 当前客户端的版本名称
		String client_version = "";
		try {
			// The version code, for example 12, is sent as the string "12". It stays empty if the
			// lookup fails.
			client_version = String.valueOf(getPackageManager().getPackageInfo(
					getPackageName(), PackageManager.GET_ACTIVITIES).versionCode);
            client_versionname =  getPackageManager().getPackageInfo(
                    getPackageName(), PackageManager.GET_ACTIVITIES).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		request.addParam("appVer", client_version);
		// Requires the version name to contain '_', since substring(0, -1) throws. The part before
		// it is sent, so "ab_1.2" sends "ab".
		request.addParam("versionType", client_versionname.substring(0, client_versionname.indexOf("_")));
		
		AsyncTask<Void, Void, String> task = new AsyncHttpTask(request,
				new HttpTaskCallBack() {

					
					public void onSuccess(String json) {
						
						Type type = new TypeToken<VersionCheckResp>() {
						}.getType();
						Gson gson = new Gson();
						
						try{
							// This local hides the field of the same name, so the field is
							// assigned explicitly below.
							VersionCheckResp response = gson.fromJson(json, type);

							// Result code "0" means the client is current. Only then is the GPS
							// prompt shown.
							if ("0".equals(response.getResultcode())) {
								// 当前版本为最新版本
								checkGPSisOpen();
							} else {
								
								LoginActivity.this.response = response;
								
								boolean tag = true;
								String strmsg = "当前发现新版本，是否进行更新";
								// When upgrade is "0", the server's description replaces the
								// default message and false is passed to the dialog instead of
								// true.
								if("0".equals(response.getResult().getUpgrade())){
									tag = false;
									strmsg = response.getResult().getDescription();
								}
								TipUtils.showAlertDialog(LoginActivity.this,
										"升级提示", strmsg, new TipUtils.AlertDialogListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// Confirming hands the whole response to
												// VersionUpdateActivity1 under "entity" and closes
												// the login screen.
												Intent intent = new Intent(LoginActivity.this,VersionUpdateActivity1.class);
												Bundle b = new Bundle();
												b.putSerializable("entity", LoginActivity.this.response);
												intent.putExtras(b);
												startActivity(intent);
												LoginActivity.this.finish();
											}

										}, tag);
							}
							
							// This runs for both the current-version and upgrade cases, so login
							// is enabled even while the upgrade dialog is still open.
							progressBar.setVisibility(View.GONE);
							loginBtn.getBackground().setAlpha(255);
							loginBtn.setEnabled(true);
							
						}catch(Exception ex){
						    // Any exception while parsing or handling the response ends in
						    // versionCheckFail, as the comparison of two fixed literals never
						    // matches.
						    if ("VPN".equals("NORMAL")) {
						    	TipUtils.showToast(LoginActivity.this, "版本验证失败,服务器返回数据解析异常！");
						    	progressBar.setVisibility(View.GONE);
								loginBtn.getBackground().setAlpha(80);
						    }else{
						        versionCheckFail();
						    }
						     
						}
						
					}

					
					public void onFail(HttpException ex) {
						// Network or HTTP failures share the same handling as a bad response.
						versionCheckFail();
					}

					public Context getContext() {
						return LoginActivity.this;
					}
				});
		task.execute();
	}
	
	/**
	 * 版本校验失败，判断网络环境，弹出对话框进行处理
	 */
	public void versionCheckFail() {
		// The button is dimmed again but its enabled state is not touched; initData already
		// disabled it.
		progressBar.setVisibility(View.GONE);
		loginBtn.getBackground().setAlpha(80);
		//如果网络环境为APN网络，则弹出对话框，询问建立APN网络连接
		if ("VPN".equals("APN")) {
			// Confirming here dismisses the dialog and tries createVpnLink; "退出" closes the
			// activity.
			String errorMsg = "连接服务器失败，是否需要建立APN连接?";
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(errorMsg);
			builder.setTitle("提示");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					createVpnLink();
				}
			});
			builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					LoginActivity.this.finish();
				}
			});
			builder.create().show();
		} else if ("VPN".equals("VPN")) {//如果网络环境为VPDN网络，则弹出对话框，询问是否进行VPN验证
			String errorMsg = "连接服务器失败，请检查网络是否开启，是否打开VPN设置界面?";
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(errorMsg);
			builder.setTitle("提示");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Opening the VPN settings screen may throw; the finally block re-enables
					// login either way, so the user can try to log in once a connection is set up.
					try {
						VpnManager vpnManager = new  VpnManager(LoginActivity.this);
						vpnManager.startSettingsActivity();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						loginBtn.getBackground().setAlpha(255);
						loginBtn.setEnabled(true);
					}
				}
			});
			builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					LoginActivity.this.finish();
				}
			});
			builder.create().show();
		} else {
			// Offers a retry: confirming calls versionCheck again and clears the red
			// network-failure message shown under the form.
			TipUtils.hideProgressDialog();
			final TextView loginResMes = (TextView) findViewById(R.id.loginResMes);
			TipUtils.showAlertDialogForVersionCkeck(this, getString(R.string.app_name),
					getString(R.string.loginResMesNetFail),
					new TipUtils.AlertDialogListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							versionCheck();
							loginResMes.setText("");
						}
					});
			loginResMes.setText(Html.fromHtml("<font color=red>"
					+ getString(R.string.loginResMesNetFail) + "</font>"));
		}
	}
	
	/**
	 * 创建VPDN拨号连接
	 */
	public void createVpnLink() {
		TipUtils.showProgressDialog(this, "综治e通VPDN拨号连接中请稍候...");
		// Stays -1 when createAPNAndLink throws, so any exception is reported as a failed
		// creation.
		int id = -1;
		try {
			id = ApnSetting.createAPNAndLink(LoginActivity.this);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		TipUtils.hideProgressDialog();
		// Only a returned id other than -1 counts as success and enables the login button.
		if (id == -1) {
			TipUtils.showToast(LoginActivity.this, "综治e通VPDN创建失败!");
		} else {
			TipUtils.showToast(LoginActivity.this, "综治e通VPDN连接成功！");
			loginBtn.getBackground().setAlpha(255);
			loginBtn.setEnabled(true);
		}
	}
	
	
	
	public void initChecks(){
		// The saved flag decides whether the stored username is shown. Otherwise the field is
		// cleared, overriding the text initComponent set. Checking the box also triggers
		// onCheckedChanged, which writes the same flag back.
		if(AppContextUtil.getBoolean(this, Constant.IS_SAVE_USERNAME)){
			userNameEt.setText(AppContextUtil.getValue(
					getApplicationContext(), "username"));
			saveUsernameChk.setChecked(true);
		}else{
			userNameEt.setText("");
		}
	}
	
	public void onResume() {
		super.onResume();
		
		AppUtil.getInstance().isReleaseApp(this);
	}

	
	public void onClick(View v) {
		
		int id = v.getId();
		switch (id) {
		case R.id.loginBtn:
			login();
			break;
		case R.id.dropBtn:
			// When a touch on the popup has just closed it, this click only clears isOntouch
			// instead of reopening the list, so one tap on the button does not close and reopen
			// it.
			if (!isOntouch) {
				showPop();
			} else {
				isOntouch = false;
			}
			break;
		case R.id.verImg:
			
			// Opens the update screen with the last stored response, which is null if the server
			// never reported a new version.
			Intent intent = new Intent(LoginActivity.this,VersionUpdateActivity1.class);
			Bundle b = new Bundle();
			b.putSerializable("entity", LoginActivity.this.response);
			intent.putExtras(b);
			startActivity(intent);
			break;
		}

	}

	/**
	 * Saves the checkbox state so that initChecks on a later launch knows whether to fill in the
	 * stored username.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.saveUsername:
			if(isChecked){
				AppContextUtil.setBoolean(getApplicationContext(), Constant.IS_SAVE_USERNAME, true);
			}else{
				AppContextUtil.setBoolean(getApplicationContext(), Constant.IS_SAVE_USERNAME, false);
			}
			break;
		}
	}
	
	public void login(){
		if(loginBo == null){
			loginBo = new LoginBo(this);
		}
		// Both values are trimmed first, so input of only spaces counts as empty. The username is
		// checked before the password, so an empty form prompts for the username.
		String userName = userNameEt.getText().toString().trim();
		String passWord = passwordEt.getText().toString().trim();
		if(userName != null && !"".equals(userName)){
			if(passWord != null && !"".equals(passWord)){
				loginBo.Login(userName, passWord);
			}else{
				TipUtils.showToast(this, "请输入密码");
			}
		}else{
			TipUtils.showToast(this, "请输入用户名");
		}
	}

	/**
	 * 显示pop
	 */
	private void showPop() {
		// The container and its rows are built only on the first show. Usernames added to the
		// table later do not appear until the activity is recreated.
		if (container == null) {
			// 新建视图，用于填充popwindow内容
			container = new LinearLayout(this);
			container.setOrientation(LinearLayout.VERTICAL);
			container.setBackgroundResource(R.drawable.drop_style);
			container.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			UsernameTable table = (UsernameTable)TableFactory.getInstance(getApplicationContext())
								.getTable("table_username");
			usernames = table.queryAll();
			for (final String username : usernames) {
				View view =LayoutInflater.from(getApplicationContext()).inflate(R.layout.adapter_usernames, null);
				TextView usernameTV= (TextView)view.findViewById(R.id.username);
				usernameTV.setText(username);
				
				view.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Picking a row copies that username into the field and closes the popup.
						LoginActivity.this.userNameEt.setText(username);
						hidePop();
					}
				});
				container.addView(view);
			}
			
		}

		// Created once, with the width the username field has on the first show.
		if (pop == null) {
			pop = new PopupWindow(container, userNameEt.getWidth(),
					ViewGroup.LayoutParams.WRAP_CONTENT);

			// 获取焦点
			pop.setFocusable(true);
			// 允许点击外部区域
			pop.setOutsideTouchable(true);

			pop.update();
			
			// Any touch the popup's content receives closes it and sets isOntouch, which the drop
			// button's next click consumes.
			pop.getContentView().setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					// 触摸时移除popwindow
					pop.setFocusable(false);
						hidePop();
					isOntouch = true;
					return true;
				}
			});
		}
		// The drop button image switches while the list is open; hidePop switches it back.
		dropDownBtn.setBackgroundResource(R.drawable.login_sq);
		// 第一个参数显示到哪个控件的下面，第二个参数x偏移值，第三个参数y偏移值
		pop.showAsDropDown(userNameEt, 0, 0);
		isShow = true;
	}

	/**
	 * 隐藏pop
	 */
	private void hidePop() {
		pop.dismiss();
		dropDownBtn.setBackgroundResource(R.drawable.login_xl);
		isShow = false;
	}

	  /** 
	   * 监测退出按键操作 
	   */  
	  
	@Override  
	public boolean dispatchKeyEvent(KeyEvent event) {  
		// 拦截退出键   
	    switch (event.getAction()) {  
	        case KeyEvent.ACTION_DOWN:  
	            switch (event.getKeyCode()) {  
	                case KeyEvent.KEYCODE_BACK:  
	                    // On the key-down of back, a confirmation dialog is shown. The event is
	                    // still passed to super.dispatchKeyEvent below.
	                    new AlertDialog.Builder(this)  
	                    .setTitle("退出")  
	                    .setMessage("确定退出吗？")  
	                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {  
	                          
	                        @Override  
	                        public void onClick(DialogInterface dialog, int which) { 
	                        	if ("VPN".equals("APN")) {
	                        		
	                        		//断开APN连接
	                        		ApnSetting.disconnectAPN(LoginActivity.this);
								}
	                            //回到桌面
	                            Intent i= new Intent(Intent.ACTION_MAIN);  
	                            // The home screen is started before the process ends, so the user
	                            // lands on the launcher.
	                            i.addCategory(Intent.CATEGORY_HOME);  
	                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
	                            startActivity(i);  
	                            // Ends the whole process rather than only this activity.
	                            System.exit(0);
	                            android.os.Process  
	                                    .killProcess(android.os.Process.myPid());  
	                        }  
	                    })  
	                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {  
	                          
	                        @Override  
	                        public void onClick(DialogInterface dialog, int which) {  
	                             dialog.cancel();  
	                             return;  
	                        }  
	                    })  
	                   .show();  
	                break;  
	                default:  
	                    break;  
	            }  
	            break;  
	  
	        default:  
	            break;  
	    }  
	    // Every key event, including back, still reaches the base class.
	    return super.dispatchKeyEvent(event);  
	}  
	
	
	/**
	 * Called only after the server reports the current version. It prompts only when the GPS
	 * provider is off.
	 */
	private void checkGPSisOpen() {
		// GPS开启判断提示
		LocationManager locManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		boolean GPS_status = locManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);// 判断GPS是否开启
		if (!GPS_status) {
			new AlertDialog.Builder(this)
					.setTitle("注意")
					.setMessage(
							"检测到您的设备未开启GPS，我们强烈建议您开启GPS,是否去开启？如果当前您的设备处于省电模式，请先关闭后再开启GPS")
					.setPositiveButton("开启",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent(
											Settings.ACTION_LOCATION_SOURCE_SETTINGS);
									// Leaving for location settings stops this activity, and
									// returning runs onRestart and so the version check again.
									startActivityForResult(intent, 0);

								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();
		}
	}

}
