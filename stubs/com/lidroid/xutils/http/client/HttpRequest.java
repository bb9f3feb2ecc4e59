// Stand-in for xUtils 2's HttpRequest (own code): only its HttpMethod enum, the request method
// HttpUtils.send uses.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		GET
	}
}
