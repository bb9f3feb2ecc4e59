package selbedor.parent.net;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import selbedor.parent.utils.JsonUtils;

/**
 * 自定义网络请求的回调数据.
 * <p>
 * 根据返回数据中的 "ret" 字段分发到成功或失败回调.
 * 
 * */
public abstract class NetCallBack extends AsyncHttpResponseHandler {

	private static final String TAG = "NetCallBack";

	/**
	 * loopj 1.4.4 hands the answer to the main thread through a handler that keeps only a weak
	 * reference to this callback: held here from creation until onFinish, so a garbage collection
	 * while the answer waits does not drop it.
	 */
	private static final Set<NetCallBack> PENDING = Collections.synchronizedSet(new HashSet<NetCallBack>());

	public NetCallBack() {
		PENDING.add(this);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onFinish() {
		super.onFinish();
		PENDING.remove(this);
	}

	@Override
	public void onSuccess(String content) {
		Log.i(TAG, "请求成功---：" + content);
		super.onSuccess(content);
		// "ret" selects the callback. "1" and "2" go to onMySuccess; "0" and any other value go to
		// onMyFailure with no Throwable.
		String state = JsonUtils.StringNullValue(content, "ret");

		switch (state) {
		case "0":
			onMyFailure(null, content);
			return;

		case "1":
			onMySuccess(content);
			return;

		case "2":
			onMySuccess(content);
			return;

		default:
			break;
		}

		// 默认请求失败
		onMyFailure(null, content);

	}
	

	public abstract void onMySuccess(String content);

	public abstract void onMyFailure(Throwable error, String content);

	@Override
	public void onFailure(Throwable error, String content) {
		Log.i(TAG, "请求失败---：" + content);
		super.onFailure(error);

		// Even on a transport failure, a body whose "ret" is "1" is passed to onMySuccess. "2" and
		// every other value fail with the original error.
		String state = JsonUtils.StringNullValue(content, "ret");
		switch (state) {
		case "0":
			onMyFailure(error, content);
			return;

		case "1":
			onMySuccess(content);
			return;

		default:
			onMyFailure(error, content);
			return;
		}

	}
	
}
