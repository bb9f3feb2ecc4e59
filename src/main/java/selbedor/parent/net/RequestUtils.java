package selbedor.parent.net;

import android.content.Context;

import com.obdadex.selbedor.parent.Config;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class RequestUtils {
	/**
	 * Timeout in milliseconds: 10000 is ten seconds.
	 */
	public static final int TIME_CLIENT_OUT = 10000;
	
	/**
	 * One shared client serves every request, so the timeout and header set below apply to all
	 * later calls, not only the current one. Each request runs in its own HttpContext over the
	 * client's: in loopj 1.4.4's one shared context, concurrent requests read each other's
	 * connection, and one released meanwhile fails the request ("Adapter is detached").
	 */
	public static AsyncHttpClient client = new AsyncHttpClient() {
		@Override
		protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext,
				HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler,
				Context context) {
			return super.sendRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType,
					responseHandler, context);
		}
	};

	
	public static void ClientGet(String url, NetCallBack callBack) {
		client.setTimeout(TIME_CLIENT_OUT);
		client.addHeader(Config.HEADER_KAY.CONTENT_TYPE.getKey(),Config.HEADER_VALUE.APPLICATION_XWWWFORMURLENCODED_CHARSET_UTF8.getValue());
		client.get(Config.url(url), callBack);
	}
	

	public static void ClientPost(String url, RequestParams params, NetCallBack callBack) {
		client.setTimeout(TIME_CLIENT_OUT);
		client.addHeader(Config.HEADER_KAY.CONTENT_TYPE.getKey(),Config.HEADER_VALUE.APPLICATION_XWWWFORMURLENCODED_CHARSET_UTF8.getValue());
		client.post(Config.url(url), params, callBack);
	}
	

	public static void ClientPut(String url, RequestParams params, NetCallBack callBack) {
		client.setTimeout(TIME_CLIENT_OUT);
		client.addHeader(Config.HEADER_KAY.CONTENT_TYPE.getKey(),Config.HEADER_VALUE.APPLICATION_XWWWFORMURLENCODED_CHARSET_UTF8.getValue());
		client.put(Config.url(url), params, callBack);
	}
	
	
}
