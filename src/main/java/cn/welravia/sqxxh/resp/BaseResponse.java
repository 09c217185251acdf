/*
 * Holds the status and desc fields that the list and detail responses inherit by extending it.
 */
package cn.welravia.sqxxh.resp;

/**
 * 接口返回的状态，status为"0"时成功，desc为说明
 */
public class BaseResponse {

	private String status;
	private String desc;

	public String getStatus() {
		return status;
	}

	public String getDesc() {
		return desc;
	}
}
