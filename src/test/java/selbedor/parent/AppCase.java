package selbedor.parent;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.obdadex.selbedor.parent.R;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import selbedor.parent.activity.LoginActivity;
import selbedor.parent.service.ParentService;
import selbedor.parent.singleton.LoginContext;
import selbedor.parent.singleton.UserMessageSingleton;
import selbedor.parent.state.LogoutState;

import standin.StandInServer;

/**
 * Base of the app's tests: the stand-in server runs in-process on a free port, the app's setting
 * (system property selbedor.server) points at it, and each test starts from the seed state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

	/** The seed's first account. */
	protected static final String PHONE = "13800138000", PASSWORD = "123456";

	protected static StandInServer server;

	protected ServiceController<ParentService> service;

	@Before
	public void startServer() throws Exception {
		if (server == null) {
			server = StandInServer.start(0);
		}
		// a test class with its own Robolectric config runs in its own sandbox, with its own server
		System.setProperty("selbedor.server", server.base());
		server.reset();
		// the app's statics outlive an activity: each test starts logged out, as a new install
		LoginContext.getInstence().setState(new LogoutState());
		UserMessageSingleton.getInstance().setUserMessage(null);
		UserMessageSingleton.getInstance().setPersonMessage(null);
		JPushInterface.setAlias(RuntimeEnvironment.getApplication(), "", (code, alias, tags) -> { });
		service = hostParentService();
	}

	@After
	public void stopService() {
		service.destroy();
	}

	/**
	 * Does what the device does when MenuActivity2 binds ParentService: the service is created and
	 * its binder handed to the connection (Robolectric hands null otherwise).
	 */
	public static ServiceController<ParentService> hostParentService() {
		ServiceController<ParentService> service = Robolectric.buildService(ParentService.class).create();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParentService.class);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent,
				intent.getComponent(), service.get().onBind(intent));
		return service;
	}

	/** Idles the main looper until the condition holds (answers from the server arrive on it). */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Logs the seed's first account in through LoginActivity, as a user would. */
	protected static void logIn() {
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
		((EditText) login.get().findViewById(R.id.login_user)).setText(PHONE);
		((EditText) login.get().findViewById(R.id.login_paw)).setText(PASSWORD);
		login.get().findViewById(R.id.login_button).performClick();
		waitFor(() -> login.get().isFinishing());
		login.pause().stop().destroy();
	}
}
