package selbedor.parent.orders;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.WeChatApp;

import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * Test code only: shadows of the billing stand-ins (Alipay's PayTask, the WeChat app) that answer
 * paid while {@link #paid} is set; otherwise the stand-ins answer, unpaid. A test class takes them
 * with {@code @Config(shadows = ..., instrumentedPackages = {"com.alipay.sdk.app", "com.tencent.mm"})}.
 */
public class PaidBilling {

	static boolean paid;

	@Implements(PayTask.class)
	public static class ShadowPayTask {

		@RealObject
		private PayTask real;

		@Implementation
		protected boolean checkAccountIfExist() {
			return paid || reflector(PayTaskReflector.class, real).checkAccountIfExist();
		}

		@Implementation
		protected String pay(String orderInfo) {
			return paid ? "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}"
					: reflector(PayTaskReflector.class, real).pay(orderInfo);
		}
	}

	@Implements(WeChatApp.class)
	public static class ShadowWeChatApp {

		@Implementation
		protected static void sendPayReq(Map<String, String> req, WeChatApp.PayCallback callback) {
			if (!paid) {
				reflector(WeChatAppReflector.class).sendPayReq(req, callback);
				return;
			}
			// the WeChat callback's "0"
			new Handler(Looper.getMainLooper()).post(() -> callback.onPayResp("0"));
		}
	}

	@ForType(PayTask.class)
	interface PayTaskReflector {
		@Direct
		boolean checkAccountIfExist();

		@Direct
		String pay(String orderInfo);
	}

	@ForType(WeChatApp.class)
	interface WeChatAppReflector {
		@Static
		@Direct
		void sendPayReq(Map<String, String> req, WeChatApp.PayCallback callback);
	}
}
