/*
 * Base screen whose onCreate stores itself as mContext, sets the subclass's layout and then calls
 * initComponent. That order lets initComponent find views in the layout.
 */
package cn.welravia.foundation.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * 界面基类：设置布局后初始化控件
 */
public abstract class BaseActivity extends Activity {

	protected Activity mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(getContentView());
		initComponent();
	}

	/**
	 * 布局
	 */
	public abstract int getContentView();

	/**
	 * 初始化控件
	 */
	public abstract void initComponent();
}
