// Stand-in for xUtils 2's HttpException (own code): what HttpUtils hands to
// RequestCallBack.onFailure when a request gets no answer or an HTTP error status.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException(String message) {
		super(message);
	}

	public HttpException(Throwable cause) {
		super(cause);
	}
}
