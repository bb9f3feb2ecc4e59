package selbedor.parent.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.obdadex.selbedor.parent.Config;
import com.obdadex.selbedor.parent.ParentApplication;
import com.obdadex.selbedor.parent.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import selbedor.parent.AppCase;
import selbedor.parent.activity.LoginActivity;
import selbedor.parent.activity.MenuActivity2;
import selbedor.parent.model.ModelPersonMessage;
import selbedor.parent.model.ModelUserMessage;
import selbedor.parent.service.ParentService;
import selbedor.parent.singleton.LoginContext;
import selbedor.parent.singleton.UserMessageSingleton;

/** The account jobs of issue 4, each from its start in the app, against the stand-in server. */
public class AccountJobsTest extends AppCase {

	private ServiceController<ParentService> service;

	@After
	public void stopService() {
		if (service != null) {
			service.destroy();
		}
	}

	/** The main screen (bound to its service, as on a device) with the "my" tab shown. */
	ActivityController<MenuActivity2> myTab() {
		service = Robolectric.buildService(ParentService.class).create();
		Intent bind = new Intent(RuntimeEnvironment.getApplication(), ParentService.class);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
				bind.getComponent(), service.get().onBind(bind));
		ActivityController<MenuActivity2> menu = Robolectric.buildActivity(MenuActivity2.class).setup();
		menu.get().findViewById(R.id.ll_my).performClick();
		waitFor(() -> menu.get().findViewById(R.id.my_myclass) != null);
		return menu;
	}

	/** Confirms the login prompt of LogoutState; returns the screen it starts. */
	static Intent confirmPrompt(Activity from) {
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("login prompt", prompt);
		assertTrue(prompt.isShowing());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(from).getNextStartedActivity();
	}

	static <T extends Activity> ActivityController<T> open(Class<T> c, Intent intent) {
		assertEquals(c.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(c, intent).setup();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void logInWithPassword() throws Exception {
		ActivityController<MenuActivity2> menu = myTab();
		menu.get().findViewById(R.id.my_myclass).performClick();
		ActivityController<LoginActivity> login = open(LoginActivity.class, confirmPrompt(menu.get()));
		type(login.get(), R.id.login_user, PHONE);
		type(login.get(), R.id.login_paw, PASSWORD);
		login.get().findViewById(R.id.login_button).performClick();
		waitFor(() -> login.get().isFinishing());

		assertEquals(PHONE, Config.getCacheStringMessage(RuntimeEnvironment.getApplication(), "userName"));
		assertEquals("1", Config.getCacheStringMessage(RuntimeEnvironment.getApplication(), "isLogined"));
		ModelUserMessage user = ParentApplication.getDbUtils().findFirst(ModelUserMessage.class);
		assertEquals(server.sessions.get(user.token), user.user_id);
		assertEquals("李明", ParentApplication.getDbUtils().findFirst(ModelPersonMessage.class).getReal_name());
		assertTrue(LoginContext.getInstence().isLogined());
		assertEquals(PHONE, JPushInterface.getAlias());
		assertEquals("李明", text(menu.get(), R.id.tv_head_name));
		assertTrue(UserMessageSingleton.getInstance().avatar_large.endsWith("/img/user-1.png"));
		login.pause().stop().destroy();
		menu.pause().stop().destroy();
	}
}
