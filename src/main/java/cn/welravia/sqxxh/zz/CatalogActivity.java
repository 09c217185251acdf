/*
 * A menu grid screen. It loads the user's menu through MenuBo into a list behind a hand-written
 * adapter, and reloads it whenever MenuMgr2 reports a change. A tap opens the screen named by the
 * menu's main value, or SecondTreeActivity when there is none, and passes the tapped menu as extra
 * "menu". The observer is registered in initComponent and removed in onDestroy, so the two calls
 * must stay paired.
 */
package cn.welravia.sqxxh.zz;

import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.foundation.util.ImageLoader;
import cn.welravia.sqxxh.bo.MenuBo;
import cn.welravia.sqxxh.listener.LoaddingListener;
import cn.welravia.sqxxh.mgr.MenuMgr2;
import cn.welravia.sqxxh.resp.Menu2Resp;
import cn.welravia.sqxxh.resp.MobileMenuBo;

/**
 * 菜单页：按所选机构和岗位加载用户菜单，点一级菜单进入其下级菜单
 */
public class CatalogActivity extends BaseActivity {

	/**
	 * Replaced whole on each load, never changed in place. The adapter reads this field on every
	 * call, so swapping it and then notifying is enough.
	 */
	private List<MobileMenuBo> menus = new ArrayList<MobileMenuBo>();
	private BaseAdapter adapter;
	private View loadingView;

	/**
	 * Any change that MenuMgr2 announces triggers a full reload through loadMenu.
	 */
	private DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			loadMenu();
		}
	};

	@Override
	public int getContentView() {
		return R.layout.catalog;
	}

	@Override
	public void initComponent() {
		loadingView = findViewById(R.id.loadingView);
		GridView menuGrid = (GridView) findViewById(R.id.menuGrid);
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return menus.size();
			}

			@Override
			public Object getItem(int position) {
				return menus.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View view, ViewGroup parent) {
				if (view == null) {
					view = getLayoutInflater().inflate(R.layout.adapter_menu, parent, false);
				}
				MobileMenuBo.Menu menu = menus.get(position).getMenu();
				((TextView) view.findViewById(R.id.menuName)).setText(menu.getMenuName());
				ImageView menuImg = (ImageView) view.findViewById(R.id.menuImg);
				// The default icon is set first, so a recycled cell never keeps the previous row's
				// image, whether the menu has no icon or its icon is still loading.
				menuImg.setImageResource(R.drawable.client_07);
				if (menu.getIcon() != null) {
					ImageLoader.getInstance().getBitmap(CatalogActivity.this, menuImg, menu.getIcon());
				}
				return view;
			}
		};
		menuGrid.setAdapter(adapter);
		menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A top menu may name the sub-menu screen that shows it, as a leaf names its module.
				String main = menus.get(position).getMenu().getMain();
				// main is a class name string. A wrong name fails only when startActivity runs,
				// with ActivityNotFoundException.
				Intent intent = new Intent().setClassName(CatalogActivity.this,
						main != null ? main : SecondTreeActivity.class.getName());
				intent.putExtra("menu", menus.get(position));
				startActivity(intent);
			}
		});
		// Registering before the first load means a change that happens during that load still
		// triggers a reload.
		MenuMgr2.getInstance().registerObserver(observer);
		loadMenu();
	}

	private void loadMenu() {
		new MenuBo(this).getMenuList(new LoaddingListener() {
			@Override
			public void onStart() {
				loadingView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onEnd(boolean success) {
				loadingView.setVisibility(View.GONE);
			}

			@Override
			public void onEnd(boolean success, Object result) {
				// The cast assumes the result is a Menu2Resp. The list is swapped before
				// notifying, so the grid redraws from the new data.
				menus = ((Menu2Resp) result).getResult();
				adapter.notifyDataSetChanged();
				// Delegates to the one-argument onEnd, so the loading view is hidden on this path
				// too.
				onEnd(success);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Unregistering before super means MenuMgr2 keeps no reference to this activity and starts
		// no reload after it is destroyed.
		MenuMgr2.getInstance().unregisterObserver(observer);
		super.onDestroy();
	}
}
