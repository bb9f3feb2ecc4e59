// Stand-in for xUtils 2's ResponseInfo (own code): the answer HttpUtils hands to
// RequestCallBack.onSuccess; result is the response body.
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
