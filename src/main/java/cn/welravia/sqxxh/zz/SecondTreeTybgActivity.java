/*
 * Shows a menu screen whose groups come from the MobileMenuBo passed in the intent extras under
 * "menu". Each child group becomes a titled ListView stacked in a vertical container. Each list is
 * sized to its full height so the outer container scrolls rather than the list. Tapping a star
 * icon toggles the entry in the favourites table and refreshes CatalogMgr's list. Tapping a row
 * logs an analytics event and then opens a native component, a web page or an external app,
 * depending on the entry's menu type.
 */
package cn.welravia.sqxxh.zz;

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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.foundation.util.AppContextUtil;
import cn.welravia.foundation.util.AppUtil;
import cn.welravia.foundation.util.LogUtil;
import cn.welravia.foundation.util.MD5;
import cn.welravia.foundation.util.TipUtils;
import cn.welravia.sqxxh.db.FavInfoTable;
import cn.welravia.sqxxh.db.TableFactory;
import cn.welravia.sqxxh.gridinfo.WebBrowser;
import cn.welravia.sqxxh.mgr.CatalogMgr;
import cn.welravia.sqxxh.resp.LifeApp;
import cn.welravia.sqxxh.resp.MobileMenuBo;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity builds its layout only once, in initComponent, from the MobileMenuBo received in
 * the extras; every group and row gets its content from that object.
 */
public class SecondTreeTybgActivity extends BaseActivity {
	private LayoutInflater mInflater;
	private LinearLayout container;
	private ExtHeaderView header;
	private MobileMenuBo menu;
	private ListView listview;
	private MyAdapter myAdapter;
	private List<String[]> menuItemStr;
	private String[] menuStr;
	
	/**
	 * 判断是否正在安装
	 */
	private boolean isInstall = false;
	
	@Override
	public int getContentView() {
		return R.layout.catalogary_tybg;
	}
	
	@Override
	public void initComponent() {
		
		// menu keeps its default null value when the intent has no extras, and the next lines read
		// from it directly.
		if (getIntent().getExtras() != null) {
			menu = (MobileMenuBo) getIntent().getExtras().get("menu");
		}
		
		header = (ExtHeaderView) findViewById(R.id.header);
		header.setTitle(menu.getMenu().getMenuName());
		
		
		init(menu);
	}
	
	
	
	
	/**
	 * 初始化
	 */
	public void init(MobileMenuBo menu){
		
		mInflater = getLayoutInflater();
		container=(LinearLayout)findViewById(R.id.contain);
		
		// Two levels are used: each child of menu becomes one titled section, and that child's own
		// children become the rows of the section's list.
		int num = menu.getChildList().size();
		LinearLayout contentView = null;
		ListView listView=null;
		TextView tv = null;
		for(int i=0;i<num;i++){
			contentView = (LinearLayout)mInflater.inflate(R.layout.catalogary_tybg_item, null);
			tv=(TextView)contentView.findViewById(R.id.tybgmenu);
			tv.setText(menu.getChildList().get(i).getMenu().getMenuName());
			
			listView=(ListView)contentView.findViewById(R.id.tybglistview);
			
			// The four lists are filled in the same order, so index j refers to the same entry in
			// each one, and the adapter relies on this.
			List<String> menuItem = new ArrayList<String>();
			List<String> packageItem = new ArrayList<String>();
			List<String> mainActivityItem = new ArrayList<String>();
			List<MobileMenuBo> menuList = new ArrayList<MobileMenuBo>();
			
			int itemNum = menu.getChildList().get(i).getChildList().size();
			MobileMenuBo item = null;
			for(int j=0;j<itemNum;j++){
				item = menu.getChildList().get(i).getChildList().get(j);
				
				menuList.add(item);
				
				menuItem.add(item.getMenu().getMenuName());
				packageItem.add(item.getMenu().getPackageName());
				mainActivityItem.add(item.getMenu().getMain());
				
				
			}
			// myAdapter is overwritten on every pass and ends up holding the adapter of the last
			// section. Each ListView keeps its own adapter.
			myAdapter = new MyAdapter(this, menuItem, packageItem, mainActivityItem, menuList);
			listView.setAdapter(myAdapter);
			// This must run after setAdapter. The height is derived from that adapter's rows and
			// fixed so that every row is laid out without inner scrolling.
			setListViewHeightBasedOnChildren(listView, myAdapter);
			container.addView(contentView);// 创建一列添加到中间
			
			//添加空白项
			LinearLayout block = new LinearLayout(this);
			RelativeLayout.LayoutParams params_block = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50);
			block.setLayoutParams(params_block);
			container.addView(block);
		}
	}
	
	/**
	 * 方法描述：设置ListView高度
	 * 方法参数：[listView, listAdapter]
	 */
	public void setListViewHeightBasedOnChildren(ListView listView, MyAdapter listAdapter) { 
        if (listAdapter == null) { 
            return; 
        } 
     
        int totalHeight = 0; 
        for (int i = 0; i < listAdapter.getCount(); i++) { 
            View listItem = listAdapter.getView(i, null, listView); 
            // Passing zero for both specs gives MeasureSpec.UNSPECIFIED, so each row reports the
            // height it would like to have, with no parent limit.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight(); 
        } 
        ViewGroup.LayoutParams params = listView.getLayoutParams(); 
        // The result is the sum of the row heights plus one divider between each pair of rows. For
        // example, three rows of 40 px with 1 px dividers give 120 + 2 = 122.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1)); 
        listView.setLayoutParams(params);
    } 
	
	public final class ViewHolder {
		public ImageView img2;
		public TextView title;
	}
	
	
	/**
	 * Supplies the rows of one section. getView reads the title from menuItem and reads everything
	 * else from the MobileMenuBo at the same position in menuList.
	 */
	public class MyAdapter extends BaseAdapter{
		private List<String> menuItem;
		private List<String> packageItem;
		private List<String> mainActivityItem;
		private List<MobileMenuBo> menuList;
		private LayoutInflater flater;
		private Context context;
		
		public MyAdapter(Context context, List<String> menuItem, List<String> packageItem, List<String> mainActivityItem, List<MobileMenuBo> menuList) {
			this.context = context;
			flater = LayoutInflater.from(context);
			this.menuItem = menuItem;
			this.packageItem = packageItem;
			this.mainActivityItem = mainActivityItem;
			this.menuList = menuList;
		}

		@Override
		public int getCount() {
			// The count comes from menuItem alone, so menuList must be at least as long as
			// menuItem.
			return menuItem.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Listeners are attached again each time a view is bound or reused. They capture this
			// item, so a recycled view always acts on its current entry.
			final MobileMenuBo item = menuList.get(position);
			
			if(convertView == null){
				convertView = flater.inflate(R.layout.catalogary_tybg_list_item, null);
			}
			
			
			final ImageView image = (ImageView)convertView.findViewById(R.id.image2);
			final TextView title = (TextView)convertView.findViewById(R.id.tv);
			RelativeLayout layout = (RelativeLayout)convertView.findViewById(R.id.image2_block);
			
			title.setText(menuItem.get(position));
			// The favourite star's state is read from the favourites table for this item, both
			// when the row is drawn and on each tap.
			final FavInfoTable table = (FavInfoTable)TableFactory.getInstance(context).getTable(FavInfoTable.TABLE_NAME);
			
			image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Toggles the favourite: an entry already in the table is deleted and shows
					// the plain icon, otherwise it is inserted and shows the highlighted icon.
					if(table.query(item)){
						table.delete(item);
						image.setBackgroundResource(R.drawable.tybg_icon1);
						TipUtils.showToast(context, "取消收藏");
					}else{
						table.insert(item);
						image.setBackgroundResource(R.drawable.tybg_icon1_h);
						TipUtils.showToast(context, "收藏成功");
					}
					// After each toggle, CatalogMgr receives the whole table again, so its list
					// stays equal to what is stored.
					CatalogMgr.getInstance().setWapList(table.queryAll());
				}

			});
			
			
			if (table.query(item)) {
				image.setBackgroundResource(R.drawable.tybg_icon1_h);
			} else {
				image.setBackgroundResource(R.drawable.tybg_icon1);
			}
			final ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.install_child_app_progress);
			
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					LogUtil.i("secondTreeTybgActivity入口类："+item.getMenu().getMain() + "  类型：" + item.getMenu().getMenuType());
					// The analytics event "app_clicks" carries the user's organisation, position
					// and grid as "code_name" pairs, the user name and the menu name, all taken
					// from the stored context values.
					Map<String, String> vars = new HashMap<String, String>();
					// 设置用户的组织
					vars.put("orgName", AppContextUtil.getValue(context,"orgcode")
							+ "_"
							+ AppContextUtil.getValue(context,
									"orgName"));
					// 设置用户的岗位
					vars.put("positionId", AppContextUtil.getValue(
							getApplicationContext(), "positionId")
							+ "_"
							+ AppContextUtil.getValue(
									getApplicationContext(), "positionName"));
					// 设置用户的网格
					vars.put("rsOrgName", AppContextUtil.getValue(context,"rsOrgCode")
							+ "_"
							+ AppContextUtil.getValue(context,
									"rsOrgName"));
					vars.put("username", AppContextUtil.getValue(
							context, "username"));
					vars.put("app_name", item.getMenu().getMenuName());
					MobclickAgent.onEvent(context, "app_clicks",
							vars);

					// The three menu-type checks are separate ifs, but their strings differ, so at
					// most one branch runs. Any other type only logs the click.
					if("native_app".equals(item.getMenu().getMenuType())){
						//调用本地应用
						try{
							//启动应用
							Intent i=new Intent();
							// A new-task flag is added because the start is made through the
							// adapter's context. The target is named by an explicit package and
							// class taken from the menu entry.
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							i.setComponent(new ComponentName(item.getMenu().getPackageName(),
									item.getMenu().getMain()));
							context.startActivity(i);
						}catch (ActivityNotFoundException e) {
							Toast.makeText(context, "没有找到要启动的功能模块",
									Toast.LENGTH_SHORT).show();
						} catch (Exception e) {
							Toast.makeText(context,
									"启动模块异常！请检查后台配置", Toast.LENGTH_SHORT)
									.show();
						}
					}
					if("wap".equals(item.getMenu().getMenuType())){
						LogUtil.i("地址："+item.getMenu().getUrl());
						//启动wap
						Intent intent = new Intent(context, WebBrowser.class);
						Bundle bundle = new Bundle();
						bundle.putString("key_browser_title", item.getMenu().getMenuName());
						// The address is built by appending query parameters straight after
						// getUrl(), so the configured URL must already end in "?" or "&". Only the
						// user name values are URI-encoded.
						bundle.putString(
								"key_browser_url",
								item.getMenu().getUrl()+"loginCode="
								+ Uri.encode(AppContextUtil.getValue(context, "username"))+"&tokenKey="
								+ AppContextUtil.getValue(context, "tokenKey")
								+"&positionId=" +
								AppContextUtil.getValue(context, "positionId")+"&orgCode=" +
								AppContextUtil.getValue(context, "orgcode")+"&rsOrgId="+
								AppContextUtil.getValue(context, "rsOrgId")+"&rsOrgCode=" +
								AppContextUtil.getValue(context, "rsOrgCode")+"&username=" +
								Uri.encode(AppContextUtil.getValue(context, "username"))+"&password="+
								AppContextUtil.getValue(context, "password")+"&sessionId="+
								AppContextUtil.getValue(context, "jsessionid"));
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
					if( "external_app".equals(item.getMenu().getMenuType())){
						MD5 md5=new MD5();
						// The APK is stored in the app's files directory under the MD5 of its
						// download URL. The same name is used as the key in AppUtil's appsBuffer.
						final String fileName=md5.getMD5ofStr(item.getMenu().getAppUrl());
						final File fileApk = new File(context.getFilesDir()+File.separator+fileName+".apk");
						//第一步：尝试直接启动已安装的应用
								try{
									//启动应用
									Intent i=new Intent();
									i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									i.setComponent(new ComponentName(item.getMenu().getPackageName(),
											item.getMenu().getMain()));
									// An installed app is tried first. Any exception, including a
									// missing activity, falls through to install or download.
									context.startActivity(i);
						   }catch (Exception e) {
								//第二步：释放安装包文件
										//判断文件的存在  
										if(fileApk.exists()){
											//启动安装
											
											if(!AppUtil.getInstance().appsBuffer.containsKey(fileName)){
												// An install is started only if appsBuffer has no
												// entry under this file name. Otherwise a wait
												// message is shown.
												AppUtil.getInstance().installApp((Activity) context, fileApk,fileName);
											}else{
												Toast.makeText(context, "正在下载中，请稍后...",Toast.LENGTH_SHORT).show();
											}
											
										}else{
											//第三步：文件不存在，进行下载
											//启动下载
											if(isInstall){
												Toast.makeText(context, "正在下载中，请稍后...",Toast.LENGTH_SHORT).show();
											}else{
												// Download path: the APK file does not exist yet, so
												// a LifeApp is filled with the URL, name and size,
												// and AppUtil fetches it into fileApk while updating
												// this row's progress bar.
												isInstall=true;
												LifeApp entity= new LifeApp();
												entity.setAppdown(item.getMenu().getAppUrl());
												entity.setMenu_name(item.getMenu().getMenuName());
												entity.setQuantity(item.getMenu().getAppSize());
												AppUtil.getInstance().getExternalApp((Activity)context, progressBar, entity, fileApk);
									            isInstall=false;
											}
											
										}
								}
					}
				
				}
				
			});
			
			return convertView;
		}
	}
	
}
