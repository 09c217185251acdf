/*
 * Hosts child activities inside one ActivityGroup and switches between them with a row of image
 * menus. onCreate sets the frame layout and lets the subclass fill activitys in initMenu. It then
 * builds one equal-width menu per entry, records each page class in pages at the same index as its
 * menu, calls afterInit and shows page 0. switchPage gets the child's window through the
 * LocalActivityManager, puts it in mainContent and marks only the matching menu as selected.
 */
package cn.welravia.foundation.widget;

import android.app.ActivityGroup;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.welravia.sqxxh.zz.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 底部菜单切换页面的框架。子类在initMenu中按顺序登记页面及其图标；
 * 菜单的tag为页面标题（清单中Activity的label）。
 */
public abstract class BaseTabActivity extends ActivityGroup {

	/** 页面及其菜单图标，按登记顺序排列 */
	protected Map<Class<?>, Integer> activitys = new LinkedHashMap<Class<?>, Integer>();

	protected List<ImageView> menus = new ArrayList<ImageView>();

	private List<Class<?>> pages = new ArrayList<Class<?>>();

	private ViewGroup mainContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getTabView());
		// initMenu must run before the loop below, which reads activitys once; pages registered
		// later get no menu.
		initMenu();
		mainContent = (ViewGroup) findViewById(R.id.mainContent);
		LinearLayout container = (LinearLayout) findViewById(R.id.menu_container);
		for (Map.Entry<Class<?>, Integer> entry : activitys.entrySet()) {
			// The index is taken before adding, so the click handler and pages agree; e.g. the
			// third entry gets index 2.
			final int index = pages.size();
			ImageView menu = new ImageView(this);
			menu.setImageResource(entry.getValue());
			menu.setBackgroundResource(R.drawable.tab);
			menu.setTag(getTitle(entry.getKey()));
			menu.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					switchPage(index);
				}
			});
			container.addView(menu, new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.MATCH_PARENT, 1));
			menus.add(menu);
			pages.add(entry.getKey());
		}
		afterInit();
		// With no registered pages, pages is empty and this throws IndexOutOfBoundsException.
		switchPage(0);
	}

	private CharSequence getTitle(Class<?> page) {
		try {
			PackageManager pm = getPackageManager();
			return pm.getActivityInfo(new ComponentName(this, page), 0).loadLabel(pm);
		} catch (PackageManager.NameNotFoundException e) {
			// An activity missing from the manifest falls back to its class's simple name as the
			// tag.
			return page.getSimpleName();
		}
	}

	/**
	 * 显示第index个页面
	 */
	public void switchPage(int index) {
		Class<?> page = pages.get(index);
		View view = getLocalActivityManager().startActivity(page.getName(),
				new Intent(this, page)).getDecorView();
		// Only the chosen page's view stays in the content area.
		mainContent.removeAllViews();
		mainContent.addView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		for (int i = 0; i < menus.size(); i++) {
			menus.get(i).setSelected(i == index);
		}
		switchPageAction(index);
	}

	/** 登记页面 */
	public abstract void initMenu();

	/** 框架布局，需含mainContent与menu_container */
	public abstract int getTabView();

	public abstract void afterInit();

	/** 切换页面后调用 */
	public abstract void switchPageAction(int index);
}
