/*
 * Runs the tabbed main screen and the choice of the user's working organisation. initMenu
 * registers five tab activities with their icons, reads the login org list and token from the
 * launching intent, and opens the org picker or the tree dialog depending on how many orgs and
 * positions there are. showSelectOrgDialog stores the chosen org and position, then calls
 * showOrgTreeDialog, whose callback stores the chosen sub-org, sends an analytics event and
 * notifies two menu managers. All choices are kept as strings under AppContextUtil keys such as
 * orgcode, which the list screens read back. When Constant.IS_VPN_ABLE is set, onResume schedules
 * a repeating alarm that starts NetLinkCheckService, and onDestroy cancels it.
 */
package cn.welravia.sqxxh.zz;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welravia.foundation.util.AppContextUtil;
import cn.welravia.foundation.util.LogUtil;
import cn.welravia.foundation.widget.BaseTabActivity;
import cn.welravia.foundation.widget.ComboBox;
import cn.welravia.foundation.widget.tree.TreeMetadata;
import cn.welravia.foundation.widget.tree.TreeNodeListener;
import cn.welravia.sqxxh.Constant;
import cn.welravia.sqxxh.ServiceUrlConfig;
import cn.welravia.sqxxh.gridinfo.utils.GpsUtil;
import cn.welravia.sqxxh.mgr.MenuMgr2;
import cn.welravia.sqxxh.mgr.MenuMgr4;
import cn.welravia.sqxxh.resp.LoginEntity;
import cn.welravia.sqxxh.util.ApnSetting;
import cn.welravia.sqxxh.vpncheck.NetLinkCheckActivity;
import cn.welravia.sqxxh.vpncheck.NetLinkCheckService;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主页框架.
 */
public class MainFrameActivity extends BaseTabActivity implements
        View.OnClickListener {

	private TextView title;
	
	private Button logoutBtn;
	
	private Button communityBtn;
	
	/** 用户权限标识 */
	private String tokenKey = "";
	
	/** 顶部图标 */
	private ImageView homeLogo;
	/** 用户权限列表 **/
	private List<LoginEntity.OrgEntity> orgs;
	/**
	 * Intent for NetLinkCheckService; it is built only when Constant.IS_VPN_ABLE is set, and
	 * onResume and onDestroy use it only under the same flag.
	 */
	private Intent netConnectCheck;
	
	
	@Override
	public void initMenu() {
		
		title = (TextView) findViewById(R.id.currentTab);
		communityBtn = (Button) findViewById(R.id.communityBtn);
		logoutBtn = (Button) findViewById(R.id.logoutBtn);
		logoutBtn.setOnClickListener(this);
		homeLogo = (ImageView) findViewById(R.id.home_logo);
		
		// 检查应用包名，设置不同标识名
		try {
			// Only the exact ".gs" package id swaps in the alternate logo; any other id, or a
			// lookup failure, keeps the layout's default image.
			PackageInfo packInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
			String packageNames = packInfo.packageName;
			if ("cn.welravia.sqxxh.zz.gs".equals(packageNames)) {
				homeLogo.setImageResource(R.drawable.home_logo_gs);
			}	
		} catch (PackageManager.NameNotFoundException e) {
			
			e.printStackTrace();
		}
		
		
		communityBtn.setClickable(false);
		// The button starts with the orgName stored by an earlier selection, and a tap reopens the
		// org picker.
		communityBtn.setText(AppContextUtil.getValue(
				getApplicationContext(), "orgName"));
		communityBtn.setText(AppContextUtil.getValue(
				getApplicationContext(), "orgName"));
		communityBtn.setClickable(true);


		communityBtn.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSelectOrgDialog();
			}
		});
		
		// 菜单
		activitys.put(CatalogActivity.class, R.drawable.frame_menu2);
		// Each tab activity is put into the activitys map inherited from BaseTabActivity, paired
		// with its menu icon drawable.
		activitys.put(InteractionActivity.class, R.drawable.frame_menu3);
		activitys.put(MyCommunityActivity.class, R.drawable.frame_menu1);
		activitys.put(MoreActivity.class, R.drawable.frame_menu4);
		activitys.put(FfcsAboutActivity.class, R.drawable.frame_menu5);
		
		
		
		if (getIntent() != null) {
			// The login screen passes the org list as the serializable "entity" extra; a missing
			// extra leaves orgs null, and then no dialog opens.
			orgs = (List<LoginEntity.OrgEntity>) getIntent().getSerializableExtra("entity");
			tokenKey = getIntent().getStringExtra("tokenKey");
		}
		
		LogUtil.i("orgs size:"+(orgs != null ? orgs.size() : 0));
		
		if (orgs != null ) {
			// Several orgs mean the user must choose one in the picker dialog, and an empty list
			// opens nothing.
			if (orgs.size() > 1 ) {
				showSelectOrgDialog();
				
			}
		}
		
		if (orgs != null ) {
			// With exactly one org, its name, code and id are stored without asking. One position
			// is stored as well and goes straight to the tree dialog. Zero or several positions
			// open the picker. A null position list does neither, because the else belongs to the
			// inner if.
			if (orgs.size() == 1){
				AppContextUtil.setValue(
						getApplicationContext(), "orgName",orgs.get(0).getOrgName());
				AppContextUtil.setValue(
						getApplicationContext(), "orgcode", orgs.get(0).getOrgCode());
				AppContextUtil.setValue(
						getApplicationContext(), "orgId", orgs.get(0).getOrgId());
				if( orgs.get(0).getPositionList() != null)
				if(orgs.get(0).getPositionList().size() == 1){
					AppContextUtil.setValue(
							getApplicationContext(), "positionId", orgs.get(0).getPositionList().get(0).getPositionId());
					this.showOrgTreeDialog(orgs.get(0).getOrgId(), orgs.get(0).getPositionList().get(0).getPositionId());
				}
				else
				{showSelectOrgDialog();}
			}
		}
		
		//如果vpn可用，准备检测服务
		if (Constant.IS_VPN_ABLE) {
			// Constant.NET_LINK_CONTEXT holds this activity until onDestroy sets it back to null.
			netConnectCheck = new Intent(this,NetLinkCheckService.class);
			Constant.NET_LINK_CONTEXT = this;
		}
		
		
		
	}
	
	/**
	 * Each community item's value joins code and id with a comma, so code "A01" and id "7" give
	 * "A01,7", which the listener and the OK handler split back into index 0 and 1. Orgs with a
	 * null code are left out. When orgs is null the method returns null and shows nothing.
	 */
	private AlertDialog showSelectOrgDialog(){
		LayoutInflater inflater = (LayoutInflater)MainFrameActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE); 
		View view = inflater.inflate(R.layout.select_org, null);
		final ComboBox communitySpinner = (ComboBox) view.findViewById(R.id.communitySpinner);
		final ComboBox positionSpinner = (ComboBox) view.findViewById(R.id.positionSpinner);
		
		if (orgs == null) {
			return null;
		}
		for (LoginEntity.OrgEntity org : orgs) {
			if (org.getOrgCode() != null){
                communitySpinner.addItem(org.getOrgName(), new StringBuilder().append(org.getOrgCode()).append(",")
                            .append(org.getOrgId()).toString());
			
			}
		
		}
		
		
		communitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View selectedView,
					int selectedPosition, long id) {
				positionSpinner.clearItems();
				// Each new community choice clears the position box and refills it only from the
				// org whose id and code both match the split value, so positions never pile up
				// across choices.
				String[] org_tmp=communitySpinner.getValue().toString().split(",");
				for (LoginEntity.OrgEntity org : orgs) {
					if (org.getOrgName()!=null&&org.getOrgId().equals(org_tmp[1])&&org.getOrgCode().equals(org_tmp[0])){
                        for (LoginEntity.Position position : org.getPositionList()) {
                            positionSpinner.addItem(position.getPositionName(),position.getPositionId());
                        }
						
					
					}
				
				}
				positionSpinner.Binding();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
				
			}
			
		});
		
		communitySpinner.Binding();
		

		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle("请选择社区")
				.setView(view)
				.setPositiveButton("确定", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which){
						// The OK handler stores name, code, id and position id, then passes the
						// same org id and position id to the tree dialog.
						String[] org_tmp=communitySpinner.getValue().toString().split(",");
							
						AppContextUtil.setValue(getApplicationContext(), "orgName",communitySpinner.getSelectedItem().toString());
						
						AppContextUtil.setValue(getApplicationContext(), "orgcode", org_tmp[0]);
						AppContextUtil.setValue(getApplicationContext(), "orgId", org_tmp[1]);
						AppContextUtil.setValue(getApplicationContext(), "positionId", positionSpinner.getValue());
						showOrgTreeDialog(org_tmp[1],positionSpinner.getValue());
						
					}
				}).show();
		return dialog;
	}
	
	/**
	 * The tree callback stores the node's desc as rsOrgCode, its text as rsOrgName and its flag as
	 * rsOrgId.
	 */
	public void showOrgTreeDialog(String orgId,String positionId){
        SelectOrgDialog d = new SelectOrgDialog(this, orgId, positionId,new TreeNodeListener(){

			@Override
			public void listener(TreeMetadata data) {
				AppContextUtil.setValue(getApplicationContext(), "rsOrgCode",
                        data.getDesc());
                                AppContextUtil.setValue(getApplicationContext(), "rsOrgName",
                        data.getText());
                                AppContextUtil.setValue(getApplicationContext(), "rsOrgId",data.getFlag());
                                 //umeng自定义参数
                                 Map<String,String> vars = new HashMap<String,String>();
                                 // Each analytics value joins a code and a name with "_", so
                                 // orgcode "A01" and orgName "East" give "A01_East".
                                 vars.put("orgName",AppContextUtil.getValue(getApplicationContext(), "orgcode")+"_"+AppContextUtil.getValue(getApplicationContext(), "orgName"));
                                 vars.put("positionId",AppContextUtil.getValue(getApplicationContext(), "positionId")+"_"+AppContextUtil.getValue(getApplicationContext(), "positionName"));
                                 vars.put("rsOrgName",AppContextUtil.getValue(getApplicationContext(), "rsOrgCode")+"_"+AppContextUtil.getValue(getApplicationContext(), "rsOrgName"));
                                 vars.put("username", AppContextUtil.getValue(getApplicationContext(), "username"));
                                 MobclickAgent.onEvent(MainFrameActivity.this, "org_select",vars);
                                 // Both menu manager singletons are notified after the new rsOrg
                                 // values are stored, so anything they reload reads the new
                                 // sub-org.
                                 MenuMgr2.getInstance().notifyDataSetChanged();
                                 MenuMgr4.getInstance().notifyDataSetChanged();
                                 
                                 // The header button now shows the sub-org name in place of the
                                 // org name set in initMenu.
                                 communityBtn.setText(AppContextUtil.getValue(getApplicationContext(), "rsOrgName")+" ");
                                 
				
		
			}

		});

        d.show();
	}
	

	@Override
	public int getTabView() {
		return R.layout.frame;
	}

	@Override
    public boolean dispatchKeyEvent(KeyEvent event) {
		// Back-key down opens the exit dialog and is consumed; other keys go to super.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            new AlertDialog.Builder(this)
                    .setTitle("退出")
                    .setMessage("确定退出吗？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
							if ("VPN".equals("APN")) {
								//断开VPN连接
								ApnSetting.disconnectAPN(MainFrameActivity.this);	
							}
                            // 回到桌面
                            Intent exit = new Intent(Intent.ACTION_MAIN);
                            exit.addCategory(Intent.CATEGORY_HOME);
                            exit.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            // The current GPS provider state is passed to GpsUtil and trace
                            // collection is stopped before both GPS flags in ServiceUrlConfig are
                            // set to "0".
                            LocationManager locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
                            boolean GPS_status = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                            GpsUtil.changeGpsState(MainFrameActivity.this, GPS_status);//设置GPS状态
                            GpsUtil.stopGpsTrace(MainFrameActivity.this); // 停止轨迹采集
                            ServiceUrlConfig.GPS_IS_OPEN = "0";// 设置GPS开启为false
                            ServiceUrlConfig.LOCATION_IS_OPEN = "0";// 设置判断是否开启轨迹采集false

                            // The home intent is sent before System.exit(0) ends the process, so
                            // the launcher is what remains on screen.
                            startActivity(exit);
                            System.exit(0);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    }).show();
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

	@Override
	public void afterInit() {
		
	}

	@Override
	public void switchPageAction(int index) {
		
		// The header title is the tag of the selected menu view, so every menu view needs a
		// non-null tag, or toString() throws.
		title.setText(menus.get(index).getTag().toString());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.logoutBtn:
				// Logout opens LoginActivity and finishes this screen, and onDestroy then stops
				// the check service.
				startActivity(new Intent(this, LoginActivity.class));
				finish();
				break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Unless Constant.VPN_LINK_CHECK is true, the check service is scheduled.
		// FLAG_CANCEL_CURRENT replaces any earlier PendingIntent, the first run is due now, and
		// later runs come about every 10 s (10*1000 ms), inexactly and waking the device. The flag
		// is cleared afterwards, so a true value skips only one resume.
		if (Constant.VPN_LINK_CHECK == false) {
			if (Constant.IS_VPN_ABLE) {
				NetLinkCheckActivity.instantce = null;
				AlarmManager alarmMgr = (AlarmManager)this.getSystemService(Context.ALARM_SERVICE);
				PendingIntent newpit = PendingIntent.getService(this, 0, netConnectCheck, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				alarmMgr.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 10*1000, newpit);
				Log.d("netConnectMsg", "连接  onResume");
			}			
		}
		Constant.VPN_LINK_CHECK = false;
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (Constant.IS_VPN_ABLE) {
			AlarmManager alarmMgr = (AlarmManager)this.getSystemService(Context.ALARM_SERVICE);
			// A PendingIntent with the same request code 0 and intent matches the one scheduled in
			// onResume, which lets AlarmManager.cancel find and remove that alarm before the
			// service is stopped.
			PendingIntent newpit = PendingIntent.getService(this, 0, netConnectCheck, PendingIntent.FLAG_IMMUTABLE);
			alarmMgr.cancel(newpit);
			stopService(netConnectCheck);
			Constant.NET_LINK_CONTEXT = null;
			Constant.VPN_LINK_CHECK = false;
			Log.d("netConnectDestory", "vnp检测服务断开");
		}
		
	}

}
