/*
 * Callback that receives the tokenkey value read from a response header.
 */
package cn.welravia.foundation.http;

/**
 * 接收响应头中的tokenkey
 */
public interface HeaderCallBack {
	public void setHeader(String tokenkey);
}
