package cn.welravia.common.base;

import android.app.Activity;

/**
 * 帮助页：WebBrowser.showHelpActivity()打开，本程序中无调用方
 */
public class HelperActivity extends Activity {
}
