/*
 * Binds a two-level menu tree to an expandable list, with each top-level child of the root menu as
 * a group and that child's own children as rows. Each row shows an icon, a name and a favourite
 * toggle stored in the favourites table. Tapping a row logs an analytics event and then opens it
 * according to its menu type: it starts a native activity, opens a WAP page in the in-app browser,
 * or launches an external app and falls back to installing or downloading its APK.
 */
package cn.welravia.sqxxh.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.welravia.foundation.util.AppContextUtil;
import cn.welravia.foundation.util.AppUtil;
import cn.welravia.foundation.util.ImageLoader;
import cn.welravia.foundation.util.LogUtil;
import cn.welravia.foundation.util.MD5;
import cn.welravia.sqxxh.db.FavInfoTable;
import cn.welravia.sqxxh.db.TableFactory;
import cn.welravia.sqxxh.mgr.CatalogMgr;
import cn.welravia.sqxxh.resp.LifeApp;
import cn.welravia.sqxxh.resp.MobileMenuBo;
import cn.welravia.sqxxh.zz.BrowserActivity;
import cn.welravia.sqxxh.zz.MyExpendListview;
import cn.welravia.sqxxh.zz.R;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Groups and rows are read live from the menu tree on every call, so changes to that tree show up
 * after the list is refreshed.
 */
public class SecondTreeAdapter extends BaseExpandableListAdapter {
	
	private MobileMenuBo menu;
	private Context mcontext;
	private LayoutInflater mInflater;
	private boolean isInstall = false;
	/**
	 * List view that receives the animation listener registered when a row's favourite area is
	 * tapped.
	 */
	private MyExpendListview mListView;
	
	public SecondTreeAdapter(Context context,MobileMenuBo menu,MyExpendListview listView) {
		this.menu = menu;
		this.mcontext = context;
		this.mListView = listView;
		this.mInflater = (LayoutInflater) mcontext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getGroupCount() {
		return menu.getChildList().size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group whose child list is null reports zero rows.
		return menu.getChildList().get(groupPosition).getChildList() != null ? menu.getChildList().get(groupPosition).getChildList().size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return menu.getChildList().get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return menu.getChildList().get(groupPosition).getChildList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Packs both positions into one id; for example, group 2 row 5 gives 3*100+5 = 305. The
		// ids stay distinct only while every group has fewer than 100 rows, since group 0 row 100
		// would also give 200, the same as group 1 row 0.
		return (groupPosition + 1) * 100 + childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
        
		final MobileMenuBo entity = (MobileMenuBo)getGroup(groupPosition);

		View view = convertView;
        if(convertView == null){
        	view = mInflater.inflate(R.layout.adapter_first_menu, parent,false);
        }
        // The background is set again on every bind because recycled views may still carry the
        // expanded background from an earlier group.
        view.setBackgroundResource(R.drawable.zhongzhi_20);
        
        if(isExpanded){
        	view.setBackgroundResource(R.drawable.zhongzhi_22);
        }

		TextView menuName = (TextView) view.findViewById(R.id.menuName);
		menuName.setText(entity.getMenu().getMenuName());

		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		final MobileMenuBo item = menu.getChildList().get(groupPosition).getChildList().get(childPosition);
		
		View view = convertView;
        if(view == null){
        	view = mInflater.inflate(R.layout.adapter_second_menu, parent,false);;
        }
		
		final ImageView categoryImg = (ImageView) view.findViewById(R.id.categoryImg);
		final TextView categoryTextView = (TextView) view.findViewById(R.id.categoryTextView);
		final LinearLayout categoryLayout = (LinearLayout) view.findViewById(R.id.categoryLayout);
		// The favourites table is fetched on each bind and captured by the click listener below,
		// so toggling acts on the row item bound at that moment.
		final FavInfoTable table= (FavInfoTable) TableFactory.getInstance(mcontext).getTable(
				"table_favinfo");
		categoryLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				// The listener only stores a callback on the list view; the image animation runs
				// when the list view invokes it, sliding the star from a y offset of 100 to 50
				// over 3000 ms.
				mListView.setAnimationListener(new MyExpendListview.AnimationListener() {
					@Override
					public void onAnimationStart() {
						int[] location= new int[2] ;
						v.getLocationOnScreen(location);
						Animation translateAnimation = new TranslateAnimation(0, 0, 100, 50);
						translateAnimation.setDuration(3000);
						categoryImg.startAnimation(translateAnimation);
						LogUtil.i("sdfsdf------------------------------------");
					}
				});
				// Toggles membership: an item already in favourites is deleted and its label
				// reset, otherwise it is inserted and shown as a favourite.
				if(table.query(item)){
					table.delete(item);
					categoryImg.setBackgroundResource(R.drawable.star_big);
					categoryTextView.setText("收藏");
				}else{
					table.insert(item);
					categoryImg.setBackgroundResource(R.drawable.star_big_hover);
					categoryTextView.setText("取消");
				}
				// After each toggle the full favourites list is reloaded from the table and pushed
				// to the catalog manager, so it stays in step with the table.
				CatalogMgr.getInstance().setWapList(table.queryAll());
			}
		});
		// Initial star and label come from the table on every bind, because recycled views may
		// still show another item's state.
		if(table.query(item)){
			categoryImg.setBackgroundResource(R.drawable.star_big_hover);
			categoryTextView.setText("取消");
		}else{
			categoryImg.setBackgroundResource(R.drawable.star_big);
			categoryTextView.setText("收藏");
		}
		ImageView appImg = (ImageView) view.findViewById(R.id.appImg);
		// The icon URL is stored as the view's tag and the placeholder is set first, so a recycled
		// view never shows the previous row's image.
		appImg.setTag(item.getMenu().getIcon());
		appImg.setImageResource(R.drawable.client_07);
		// The placeholder is kept when the loader returns no bitmap; rows with a null icon skip
		// the loader entirely.
		if(item.getMenu().getIcon() != null && 
				ImageLoader.getInstance().getBitmap(mcontext, appImg, item.getMenu().getIcon())==null){
			appImg.setImageResource(R.drawable.client_07);
		}

		TextView menuName = (TextView) view.findViewById(R.id.menuName);
		menuName.setText(item.getMenu().getMenuName());
		
		final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.install_child_app_progress);
		// 设置一个单击事件
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("orgcode", AppContextUtil.getValue(mcontext, "orgcode"));
				map.put("orgName", AppContextUtil.getValue(mcontext, "orgName"));
				// The username value sent to analytics joins three stored values with underscores,
				// as username_orgName_orgcode.
				map.put("username", AppContextUtil.getValue(mcontext, "username") + "_" + AppContextUtil.getValue(mcontext, "orgName") + "_" + AppContextUtil.getValue(mcontext, "orgcode"));
				map.put("app_name", item.getMenu().getMenuName());

				MobclickAgent.onEvent(mcontext, "app_clicks", map);
				// 原生应用：按包名和主Activity直接启动
				if ("native_app".equals(item.getMenu().getMenuType())) {
					// NEW_TASK is added so the activity can be started from a context that is not
					// an Activity.
					Intent intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setComponent(new ComponentName(item.getMenu()
							.getPackageName(), item.getMenu().getMain()));
					try {
						mcontext.startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(mcontext, "没有找到要启动的功能模块", Toast.LENGTH_SHORT).show();
					}
				}

				// wap类型：用内部浏览器打开WAP地址，并附带登录参数
				if ("wap".equals(item.getMenu().getMenuType())) {
					// The three type checks are independent ifs, so a row with any other menu type
					// only logs the analytics event.
					Intent intent = new Intent();
					intent.setClass(mcontext, BrowserActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("key_browser_title", item.getMenu()
							.getMenuName());
					// Login parameters are appended straight after the stored URL with no
					// separator, so that URL must already end in "?" or "&". Only the username is
					// URI-encoded.
					bundle.putString("key_browser_url", item.getMenu()
							.getUrl()
							+ "loginCode="
							+ Uri.encode(AppContextUtil.getValue(mcontext, "username"))
							+ "&orgCode="
							+ AppContextUtil.getValue(mcontext, "orgcode")
							+ "&passWord="
							+ AppContextUtil.getValue(mcontext, "password"));
					intent.putExtras(bundle);
					mcontext.startActivity(intent);
				}

				// 外部应用：先尝试直接启动，启动失败则安装本地APK或从服务器下载
				if ("external_app".equals(item.getMenu()
						.getMenuType())) {
					// The APK file name is the MD5 of the download URL, so the same URL always
					// maps to the same file in the app's private files directory, and that hash
					// also keys the in-progress map checked below.
					String apkGUIDName = new MD5().getMD5ofStr(item.getMenu().getAppUrl());
					final File fileApk = new File(mcontext.getFilesDir()
							+ File.separator + apkGUIDName + ".apk");
					try {
						Intent intent = new Intent();
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setComponent(new ComponentName(item.getMenu()
								.getPackageName(), item.getMenu().getMain()));
						// Any exception from the launch, not only ActivityNotFoundException, leads
						// to the install-or-download path.
						mcontext.startActivity(intent);
					} catch (Exception e) {
						// 检查资源是否存在
						if (fileApk.exists()) {
							// 如果不在下载中
							if (!AppUtil
									.getInstance().appsBuffer
									.containsKey(apkGUIDName)) {
								// The context is cast to Activity here and in the download call,
								// so the adapter must be built with an Activity context.
								AppUtil
										.getInstance().installApp(((Activity)mcontext),
												fileApk, apkGUIDName);
							} else {
								Toast.makeText(mcontext, "正在下载中，请稍后...", Toast.LENGTH_SHORT)
										.show();
							}
						} else {// 资源不存在就去服务器下载
							if (isInstall) {
								Toast.makeText(mcontext, "正在下载中，请稍后...", Toast.LENGTH_SHORT)
										.show();
							} else {
								isInstall = true;
								// The download request carries the APK URL, display name and size,
								// and the row's progress bar is handed over so the download can
								// report progress on it.
								LifeApp app = new LifeApp();
								app.setAppdown(item.getMenu().getAppUrl());
								app.setMenu_name(item.getMenu().getMenuName());
								app.setQuantity(item.getMenu().getAppSize());
								AppUtil.getInstance()
										.getExternalApp(((Activity)mcontext),
												progressBar, app, fileApk);
								isInstall = false;
							}

						}

					}
				}
			}
		});

		return view;
	}

}
