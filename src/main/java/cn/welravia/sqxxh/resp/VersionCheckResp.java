/*
 * Holds a version-check reply with getters only and no setters, so instances are filled only by
 * field-level means such as deserialization.
 */
package cn.welravia.sqxxh.resp;

import java.io.Serializable;

/**
 * 版本检测结果，resultcode为"0"时当前已是最新版本
 */
public class VersionCheckResp implements Serializable {

	private static final long serialVersionUID = 1L;
	private String resultcode;
	private String msg;
	/**
	 * Null when the reply has no result object, so check it before reading the version or url.
	 */
	private Result result;

	public String getResultcode() {
		return resultcode;
	}

	public String getMsg() {
		return msg;
	}

	public Result getResult() {
		return result;
	}

	/**
	 * Details of the newest release. upgrade, like resultcode, is a String, so compare it with
	 * equals("0"), never with ==.
	 */
	public static class Result implements Serializable {
		private static final long serialVersionUID = 1L;
		/** 最新版本号 */
		private String version;
		/** "0"为必须升级 */
		private String upgrade;
		/** 更新说明 */
		private String description;
		/** 安装包下载地址 */
		private String url;

		public String getVersion() {
			return version;
		}

		public String getUpgrade() {
			return upgrade;
		}

		public String getDescription() {
			return description;
		}

		public String getUrl() {
			return url;
		}
	}
}
