/*
 * Checked exception that wraps whatever cause made a network request fail.
 */
package cn.welravia.foundation.http.exception;

/**
 * 网络请求异常
 */
public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	public HttpException(Throwable cause) {
		super(cause);
	}
}
