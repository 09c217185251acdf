/*
 * Global constants and mutable static state shared across screens; the static fields last for the
 * process and any class may change them.
 */
package cn.welravia.sqxxh;

import android.content.Context;
import android.os.Environment;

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

	/** 拍照等临时文件的目录 */
	public static String filePath = Environment.getExternalStorageDirectory().getPath() + "/sqxxh/";

	/** 公文状态：已发送、待办、草稿（可修改、删除）、已办 */
	public static final String[] GWLZ_STATE = { "已发送", "待办", "草稿", "已办" };

	/** 公文类型名称及其docTypeId */
	public static final String[] GWLZ_TYPE = { "信息发布", "民情日志", "例行报告", "个案分析", "表格审批" };
	/**
	 * Parallel to GWLZ_TYPE: each value is the docTypeId of the name at the same index, so both
	 * arrays must keep the same length and order.
	 */
	public static final String[] GWLZ_TYPE_VALUE = { "1", "2", "3", "4", "13" };

	/** 查询用的办理状态 */
	public static final String[] GWLZ_STATUS = { "已办", "待办" };
	/**
	 * Parallel to GWLZ_STATUS by index.
	 */
	public static final String[] GWLZ_STATUS_VALUE = { "001", "002" };
}
