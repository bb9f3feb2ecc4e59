package selbedor.parent.net;

import com.obdadex.selbedor.parent.Config;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

public class RequestUtils {
	/**
	 * Timeout in milliseconds: 10000 is ten seconds.
	 */
	public static final int TIME_CLIENT_OUT = 10000;
	
	/**
	 * One shared client serves every request, so the timeout and header set below apply to all
	 * later calls, not only the current one.
	 */
	public static AsyncHttpClient client = new AsyncHttpClient();

	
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
