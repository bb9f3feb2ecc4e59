package selbedor.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.loopj.android.http.RequestParams;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

import selbedor.parent.net.NetCallBack;
import selbedor.parent.net.RequestUtils;
import selbedor.parent.net.dao.VireCodeDao;
import selbedor.parent.utils.JsonUtils;

/** The setting points the code's server URLs at the stand-in; answers come back through NetCallBack. */
public class ServerSettingTest extends AppCase {

	@Test
	public void requestReachesTheStandInAndComesBack() {
		AtomicReference<String> ok = new AtomicReference<>(), refused = new AtomicReference<>();
		RequestParams params = new RequestParams();
		params.put("login_name", PHONE);
		params.put("password", "wrong");
		params.put("type", "1");
		RequestUtils.ClientPost("http://203.0.113.1/student/static/login", params, callBack(ok, refused));
		waitFor(() -> refused.get() != null);
		assertTrue(new VireCodeDao(refused.get()).getMsg().length() > 0);

		params.put("password", PASSWORD);
		RequestUtils.ClientPost("http://203.0.113.1/student/static/login", params, callBack(ok, refused));
		waitFor(() -> ok.get() != null);
		assertEquals(1, server.sessions.size());
		assertEquals("1", JsonUtils.StringNullValue(ok.get(), "ret"));
	}

	private static NetCallBack callBack(AtomicReference<String> ok, AtomicReference<String> refused) {
		return new NetCallBack() {
			@Override
			public void onMySuccess(String content) {
				ok.set(content);
			}

			@Override
			public void onMyFailure(Throwable error, String content) {
				refused.set(content);
			}
		};
	}
}
