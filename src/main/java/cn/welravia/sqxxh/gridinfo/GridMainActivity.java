/*
 * Home screen that shows duty scores, a check-in control and three groups of shortcut rows. Once
 * orgcode and positionId are stored, initData asks GetMainInfoAction for the summary. The result
 * comes back through call(), which passes a successful HomeInfoOM to initViewAndLoadData to fill
 * the views. A Menu4DataObserver registered on MenuMgr4 reloads through initData whenever that
 * manager notifies; onRestart triggers this, and a successful check-in triggers it by calling
 * onRestart. The observer is unregistered in onDestroy, and daka_btn is only looked up while the
 * views are filled, so the check-in path in call() depends on a completed fill.
 */
package cn.welravia.sqxxh.gridinfo;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.welravia.common.base.BaseActivity;
import cn.welravia.common.base.ICallBack;
import cn.welravia.common.utils.Alert;
import cn.welravia.foundation.util.AppContextUtil;
import cn.welravia.foundation.util.StringUtils;
import cn.welravia.sqxxh.ServiceUrlConfig;
import cn.welravia.sqxxh.gridinfo.actions.GetMainInfoAction;
import cn.welravia.sqxxh.gridinfo.actions.SubmitDCardAction;
import cn.welravia.sqxxh.gridinfo.om.HomeInfoOM;
import cn.welravia.sqxxh.gridinfo.om.MainItemOm;
import cn.welravia.sqxxh.mgr.MenuMgr4;
import cn.welravia.sqxxh.zz.GwdbActivity;
import cn.welravia.sqxxh.zz.GwlzActivity;
import cn.welravia.sqxxh.zz.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p>
 * Title:网格信息化通用首页
 * </p>
 * <p>
 * Description: 网格信息化通用首页
 * </p>
 */
public class GridMainActivity extends BaseActivity implements ICallBack {

	private RelativeLayout loadingView;

	private LinearLayout homeLinear;

	private TextView log_rate, check_rate, visit_rate, closing_rate, summary;// 履职评价评分
	private Button daka_btn;// 打卡按钮
	private AlertDialog dlg;// 履职评价帮助弹出框
	private Button gs_help;// 履职评价帮助信息

	/**
	 * Created once in onCreate and reused for every check-in; its outcome reaches call() under
	 * this action's class name.
	 */
	private SubmitDCardAction submitDCardAction;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadingView = (RelativeLayout) findViewById(R.id.loadingView);
		homeLinear = (LinearLayout) findViewById(R.id.home_linear_list_index);

		submitDCardAction = new SubmitDCardAction(this);

		log_rate = (TextView) findViewById(R.id.log_rate);
		// All five score texts and the help button open the same help dialog.
		log_rate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showRateHelp();

			}
		});
		check_rate = (TextView) findViewById(R.id.check_rate);
		check_rate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showRateHelp();

			}
		});
		visit_rate = (TextView) findViewById(R.id.visit_rate);
		visit_rate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showRateHelp();

			}
		});
		closing_rate = (TextView) findViewById(R.id.closing_rate);
		closing_rate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showRateHelp();

			}
		});
		summary = (TextView) findViewById(R.id.summary);
		summary.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showRateHelp();

			}
		});
		gs_help = (Button) findViewById(R.id.gs_help);
		gs_help.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showRateHelp();

			}
		});

		// Registered before the first load so that later notifications from MenuMgr4 re-run
		// initData; the same instance must be passed to unregister in onDestroy.
		MenuMgr4.getInstance().registerDataSetObserver(menu4DataObserver);
		initData();
	}

	/**
	 * Initialised with the activity instance, so it already exists when onCreate registers it.
	 */
	private Menu4DataObserver menu4DataObserver = new Menu4DataObserver();

	@Override
	protected void onDestroy() {
		MenuMgr4.getInstance().unregisterDataSetObserver(menu4DataObserver);
		super.onDestroy();
	}

	/**
	 * Each change notification reloads the home data from scratch.
	 */
	private class Menu4DataObserver extends DataSetObserver {

		@Override
		public void onChanged() {
			initData();
		}
	}

	/**
	 * Nothing loads while orgcode or positionId is missing or empty. The loading view shown here
	 * is hidden when the result arrives in call().
	 */
	private void initData() {
		// 操作界面数据前 判断初始化
		if (AppContextUtil.getValue(this, "orgcode") == null
				|| "".equals(AppContextUtil.getValue(this, "orgcode"))) {
			return;
		}
		if (AppContextUtil.getValue(this, "positionId") == null
				|| "".equals(AppContextUtil.getValue(this, "positionId"))) {
			return;
		}

		showLoadingView();

		// A new action is made for each load, and this activity is passed as the callback, so the
		// answer lands in call().
		GetMainInfoAction getMainInfoAction = new GetMainInfoAction(this);
		getMainInfoAction.getData(this);
	}

	/**
	 * A new dialog is built on each tap; the close listener reads the field, so it dismisses
	 * whichever dialog was created last.
	 */
	public void showRateHelp() {
		// 弹出履职评价帮助信息框
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		dlg = ab.create();
		dlg.show();
		// The custom layout is set after show(), so it replaces the standard alert content, and
		// the close button is then looked up inside it.
		dlg.setContentView(R.layout.grid_main_gs_help);
		Button colBtn = (Button) dlg.findViewById(R.id.lys);
		colBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});

	}

	/*
	 * 没有返回值的回调
	 * 
	 * @param sTYPE
	 * 
	 * @param obj
	 */
	@Override
	public void call(String sTYPE, Object... obj) {
		// 获取首页相关数据完成
		if (GetMainInfoAction.class.getName().equals(sTYPE)) {
			// obj[0] carries the status code and only 200 counts as success; in that case obj[1]
			// must be the HomeInfoOM.
			hideLoadingView();
			switch ((Integer) obj[0]) {
			case 200:
				initViewAndLoadData((HomeInfoOM) obj[1]);
				break;
			default:
				Toast.makeText(this, "查询首页数据失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
		// 打卡完成
		if (SubmitDCardAction.class.getName().equals(sTYPE)) {
			// Re-enabled whatever the outcome, which undoes the disable applied when the button
			// was tapped.
			daka_btn.setEnabled(true);
			switch ((Integer) obj[0]) {
			case 200:
				// onRestart notifies MenuMgr4, whose observer runs initData, so a successful
				// check-in reloads the whole screen.
				onRestart();
				break;
			default:
				Toast.makeText(this, "打卡失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}

	}

	/**
	 * Fills every view from one HomeInfoOM and runs again on each successful reload.
	 */
	private void initViewAndLoadData(HomeInfoOM homeInfo) {
		Resources resource = getBaseContext().getResources();

		// Red is applied to any score that parses below 50.
		ColorStateList csl = resource
				.getColorStateList(R.color.red);
		// 初始化界面数据
		log_rate.setText(homeInfo.getLogRate() + "%");
		// Each score is shown with a "%" suffix and turns red when it parses below 50. For
		// example, "42.5" turns red, while "50" and "80" keep their colour; empty, null or
		// non-numeric text is left uncoloured.
		try {
			if (!StringUtils.isEmptyOrNull(homeInfo.getLogRate())) {
				if (Float.parseFloat(homeInfo.getLogRate()) < 50) {
					log_rate.setTextColor(csl);
				}
			}

		} catch (NumberFormatException e) {

		}
		check_rate.setText(homeInfo.getCheckRate() + "%");
		try {
			if (!StringUtils.isEmptyOrNull(homeInfo.getCheckRate())) {
				if (Float.parseFloat(homeInfo.getCheckRate()) < 50) {
					check_rate.setTextColor(csl);
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		visit_rate.setText(homeInfo.getVisitRate() + "%");
		try {
			if (!StringUtils.isEmptyOrNull(homeInfo.getVisitRate())) {
				if (Float.parseFloat(homeInfo.getVisitRate()) < 50) {
					visit_rate.setTextColor(csl);
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		closing_rate.setText(homeInfo.getClosingRate() + "%");
		try {
			if (!StringUtils.isEmptyOrNull(homeInfo.getClosingRate())) {
				if (Float.parseFloat(homeInfo.getClosingRate()) < 50) {
					closing_rate.setTextColor(csl);
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		summary.setText(homeInfo.getSummary() + "%");
		try {
			if (!StringUtils.isEmptyOrNull(homeInfo.getSummary())) {
				if (Float.parseFloat(homeInfo.getSummary()) < 50) {
					summary.setTextColor(csl);
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		// The check-in button and its caption are looked up only here, after a successful load.
		daka_btn = (Button) findViewById(R.id.daka_btn);
		TextView dataText = (TextView) findViewById(R.id.daka_text);
		// 根据签到标签显示标题信息。
		String inspectionRegister = homeInfo.getInspectionRegisterLabelName();
		// The label string is split on ";" into the captions used below. The branches read entries
		// 0 to 7, so eight entries are expected. For "a;b;c;d;e;f;g;h" with times "08:30" and
		// "17:30", the checked branch shows "c08:30-17:30" and hides the button.
		int inspectionRegisterLength = inspectionRegister.split(";").length;
		String registerLabel[] = new String[inspectionRegisterLength];
		System.arraycopy(inspectionRegister.split(";"), 0, registerLabel, 0,
				inspectionRegisterLength);

		// Outside the registration window, only a notice is shown and the button is hidden; the
		// type is left as delivered.
		if (!homeInfo.ismValidate()) {

			dataText.setText("未到登记时间");
			daka_btn.setVisibility(View.GONE);

		} else {
			// 开始时间为空即未到上班打卡时间
			if (homeInfo.getStartDate() == 0) {
				// 签到码为空
				if (homeInfo.getStartCheckTime() == null
						|| "".equals(homeInfo.getStartCheckTime())) {
					// With no start check time yet, the caption and button text come from entries
					// 0 and 1, and type "0" is sent.
					dataText.setText(registerLabel[0]);
					daka_btn.setVisibility(View.VISIBLE);
					daka_btn.setText(registerLabel[1]);
					homeInfo.setType("0");
					// 签到码不为空
				} else {
					// 已签到状况
					dataText.setText(registerLabel[2]
							+ homeInfo.getStartCheckTime()
							+ (homeInfo.getEndCheckTime().equals("") ? ""
									: ("-" + homeInfo.getEndCheckTime())));
					// 下班未签到
					if (homeInfo.getEndCheckTime().equals("")) {
						daka_btn.setVisibility(View.VISIBLE);
						daka_btn.setText(registerLabel[3]);
						// 下班已签到
					} else {
						daka_btn.setVisibility(View.GONE);
					}
					homeInfo.setType("1");
				}
				// 下班时间
			} else {
				// 签到码为空
				if (homeInfo.getStartCheckTime() == null
						|| "".equals(homeInfo.getStartCheckTime())) {

					// Same as the branch above, but with entries 4 and 5, taken when
					// getStartDate() is non-zero.
					dataText.setText(registerLabel[4]);
					daka_btn.setVisibility(View.VISIBLE);
					daka_btn.setText(registerLabel[5]);
					homeInfo.setType("0");
					// 签到码不为空
				} else {
					// With a start time recorded, the caption shows it, followed by "-" and the
					// end time when one exists. The button stays only while the end time is empty,
					// and type "1" is sent.
					dataText.setText(registerLabel[6]
							+ homeInfo.getStartCheckTime()
							+ (homeInfo.getEndCheckTime().equals("") ? ""
									: ("-" + homeInfo.getEndCheckTime())));
					if (homeInfo.getEndCheckTime().equals("")) {
						daka_btn.setVisibility(View.VISIBLE);
						daka_btn.setText(registerLabel[7]);
					} else {
						daka_btn.setVisibility(View.GONE);
					}
					homeInfo.setType("1");
				}
			}
		}

		// Captured when the views are built, so a tap submits the birId and type of the most
		// recently loaded data.
		final String birId = homeInfo.getBirId();
		final String type = homeInfo.getType();

		daka_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Disabled until call() receives the submission result, which blocks repeat taps
				// while a request is pending.
				daka_btn.setEnabled(false);
				submitDCardAction.getData(GridMainActivity.this, "0901", birId,
						type);
			}
		});

		// Clearing first keeps a reload from stacking new groups under the old ones.
		homeLinear.removeAllViews();

		List<HashMap<String, Object>> itemlist = loadListItems(homeInfo);
		homeLinear.removeAllViews();
		
		
		// Each map holds a group icon under "tagImg" and its rows under "itemslist", as built by
		// loadListItems.
		for (HashMap<String, Object> map : itemlist) {
			
			List<MainItemOm> items = (List<MainItemOm>) map.get("itemslist");

			View itemsListView = LayoutInflater.from(this).inflate(
					R.layout.grid_main_list_items, null);

			ImageView itemsTag = (ImageView) itemsListView
					.findViewById(R.id.items_tag);
			itemsTag.setBackgroundResource((Integer) map.get("tagImg"));

			LinearLayout itemsLinear = (LinearLayout) itemsListView
					.findViewById(R.id.list_items);

			for (int i = 0; i < items.size(); i++) {

				final MainItemOm item = items.get(i);

				View itemView = LayoutInflater.from(this).inflate(
						R.layout.grid_home_list_item, null);

				TextView itemName = (TextView) itemView
						.findViewById(R.id.item_name);

				itemName.setText(item.getItemName());

				Button itemValue = (Button) itemView
						.findViewById(R.id.item_value);
				itemValue.setText(item.getItemValue());
				// Any count other than "0" gets the highlighted background.
				if (!item.getItemValue().equals("0")) {
					itemValue.setBackgroundResource(R.drawable.home_icon_bg);
				}
				// The last row of a group hides its divider line.
				if (i == (items.size() - 1)) {
					itemView.findViewById(R.id.item_line).setVisibility(
							View.GONE);
				}

				final String itemUrl = item.getItemUrl();
				final String itemStatus = item.getStatus();
				final String itemNames = item.getItemName();

				itemView.findViewById(R.id.item_linearLayout).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								// The status selects the action. "0" shows an unsupported message,
								// and "2" opens an activity of this package by the class name in
								// itemUrl. Any other value opens WebBrowser at itemUrl with the
								// stored login values appended.
								if (itemStatus.equals("0")) {

									Alert.showMessage(GridMainActivity.this,
											"该功能暂不支持");

								} else if (itemStatus.equals("2")) {

									Intent intent = new Intent();
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									PackageInfo packageInfo = null;
									try {
										// The package info is used only to supply this app's own
										// package name for the component.
										packageInfo = getPackageManager().getPackageInfo(
												getPackageName(), 0);
									} catch (PackageManager.NameNotFoundException e1) {
										e1.printStackTrace();
									}

									intent.setComponent(new ComponentName(
											packageInfo.packageName, itemUrl));

									startActivity(intent);

								} else {
									Bundle bundle = new Bundle();
									bundle.putString("key_browser_title",
											itemNames);
									// itemUrl must already end in "?" or "&", because "loginCode="
									// is appended directly. For example, "page?" becomes
									// "page?loginCode=u&tokenKey=t&..." with the stored values,
									// the typed login name URL-encoded.
									bundle.putString(
											"key_browser_url",
											itemUrl
													+ "loginCode="
													+ Uri.encode(AppContextUtil.getValue(
															GridMainActivity.this,
															"username"))
													+ "&tokenKey="
													+ AppContextUtil
															.getValue(
																	GridMainActivity.this,
																	"tokenKey")
													+ "&positionId="
													+ AppContextUtil
															.getValue(
																	GridMainActivity.this,
																	"positionId")
													+ "&orgCode="
													+ AppContextUtil
															.getValue(
																	GridMainActivity.this,
																	"orgcode")
													+ "&rsOrgId="
													+ AppContextUtil
															.getValue(
																	GridMainActivity.this,
																	"rsOrgId")
													+ "&rsOrgCode="
													+ AppContextUtil
															.getValue(
																	GridMainActivity.this,
																	"rsOrgCode"));

										showNextActivity(WebBrowser.class, bundle);
								}
							}
						});

				itemsLinear.addView(itemView);
			}
			homeLinear.addView(itemsListView);
		}
	}

	@Override
	public void showHelpActivity() {
	}

	/**
	 * 生成listItem
	 * 
	 * @param homeInfo
	 * @return
	 */
	private List<HashMap<String, Object>> loadListItems(HomeInfoOM homeInfo) {
		// Builds three fixed groups of two rows each, with counts taken from homeInfo; a null
		// homeInfo gives an empty list.
		List<HashMap<String, Object>> itemlist = new ArrayList<HashMap<String, Object>>();
		if (homeInfo != null) {
			HashMap<String, Object> itemsMap = new HashMap<String, Object>();
			List<MainItemOm> list = new ArrayList<MainItemOm>();

			// Document rows use status "2" and carry an activity class name in place of a URL.
			MainItemOm itemOm = new MainItemOm();
			itemOm.setItemName("当日最新公文");
			itemOm.setItemValue(String.valueOf(homeInfo.getNewFileNum()));
			itemOm.setItemUrl(GwlzActivity.class.getName());
			itemOm.setStatus("2");
			list.add(itemOm);

			MainItemOm itemOm1 = new MainItemOm();
			itemOm1.setItemName("公文待办事项");
			itemOm1.setItemValue(String.valueOf(homeInfo.getUnFileNum()));
			itemOm1.setItemUrl(GwdbActivity.class.getName());
			itemOm1.setStatus("2");
			list.add(itemOm1);

			itemsMap.put("tagImg", R.drawable.home_gw);
			itemsMap.put("itemslist", list);

			itemlist.add(itemsMap);

			HashMap<String, Object> itemsMap1 = new HashMap<String, Object>();
			List<MainItemOm> list1 = new ArrayList<MainItemOm>();

			MainItemOm itemOm2 = new MainItemOm();
			itemOm2.setItemName("个人待办事件");
			itemOm2.setItemValue(String.valueOf(homeInfo.getDbEventNum()));
			itemOm2.setItemUrl(ServiceUrlConfig.URL_DB_LIST_EVENT_INFO);
			itemOm2.setStatus("1");
			list1.add(itemOm2);

			MainItemOm itemOm3 = new MainItemOm();
			itemOm3.setItemName("个人督办事件");
			itemOm3.setItemValue(String.valueOf(homeInfo.getDuEventNum()));
			itemOm3.setItemUrl(ServiceUrlConfig.URL_DB_LIST_EVENT_INFO);
			// Status "0" makes this row show the unsupported message when tapped, even though a
			// URL is set.
			itemOm3.setStatus("0");
			list1.add(itemOm3);

			itemsMap1.put("tagImg", R.drawable.home_sj);
			itemsMap1.put("itemslist", list1);

			itemlist.add(itemsMap1);

			HashMap<String, Object> itemsMap2 = new HashMap<String, Object>();
			List<MainItemOm> list2 = new ArrayList<MainItemOm>();

			MainItemOm itemOm4 = new MainItemOm();
			itemOm4.setItemName("本月待走访人员数");
			itemOm4.setItemValue(String.valueOf(homeInfo.getVisitStaffNum()));
			itemOm4.setItemUrl(ServiceUrlConfig.URL_WEB_VISIT_INFO);
			itemOm4.setStatus("1");
			list2.add(itemOm4);

			MainItemOm itemOm5 = new MainItemOm();
			itemOm5.setItemName("本月需检查消防安全数");
			itemOm5.setItemValue(String.valueOf(homeInfo.getOnFireNum()));
			itemOm5.setItemUrl(ServiceUrlConfig.URL_WEB_SURVEY_INFO);
			itemOm5.setStatus("1");
			list2.add(itemOm5);

			itemsMap2.put("tagImg", R.drawable.home_gz);
			itemsMap2.put("itemslist", list2);

			itemlist.add(itemsMap2);

		}
		return itemlist;
	}

	@Override
	public int getMainContentViewId() {
		return R.layout.grid_main;
	}

	@Override
	public Class<?> getResouceClass() {
		return R.class;
	}

	@Override
	public boolean isNeedCustomTilte() {
		return false;
	}

	public void showLoadingView() {
		if (this.loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
		}
	}

	public void hideLoadingView() {
		if (this.loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onRestart() {
		// Notifying here reaches this activity's own observer, so returning to the screen reloads
		// the data.
		MenuMgr4.getInstance().notifyDataSetChanged();
		super.onRestart();
	}

}
