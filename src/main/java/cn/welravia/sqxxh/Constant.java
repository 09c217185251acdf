package cn.welravia.sqxxh;

import android.content.Context;

/**
 * 全局常量与状态
 */
public class Constant {

	/** 是否记住用户名（保存的键） */
	public static final String IS_SAVE_USERNAME = "IS_SAVE_USERNAME";

	/** 是否启用服务器连接检测（VPN网络） */
	public static final boolean IS_VPN_ABLE = true;

	/** 检测服务发现的连接状态 */
	public static String NET_LINK_STATUS = "";

	/** 连接检测对话框是否正在显示 */
	public static boolean VPN_LINK_CHECK = false;

	/** 主界面上下文，检测服务据此决定是否提示 */
	public static Context NET_LINK_CONTEXT = null;

	/** 拍照等临时图片的目录 */
	public static String filePath = android.os.Environment.getExternalStorageDirectory() + "/temp";
}
