/*
 * Drives the login, SMS login, register, password reset, password change and logout screens
 * against the shared `server` of AppCase. It checks that each refusal shows the screen's or the
 * server's message and leaves the account and the login state as they were. The helpers prepare
 * and read the steps: codeMade plants a verification code of a given type for a phone in
 * `server.codes`. withCode starts a screen with the phone, code and invitation extras that screen
 * reads. answer clicks a button and waits for the toast the reply brings.
 */
package selbedor.parent.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static selbedor.parent.account.AccountJobsTest.destroy;
import static selbedor.parent.account.AccountJobsTest.pref;
import static selbedor.parent.account.AccountJobsTest.text;
import static selbedor.parent.account.AccountJobsTest.toastAfter;
import static selbedor.parent.account.AccountJobsTest.type;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.obdadex.selbedor.parent.ParentApplication;
import com.obdadex.selbedor.parent.R;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import selbedor.parent.AppCase;
import selbedor.parent.activity.FindBackPwActivity2;
import selbedor.parent.activity.LoginActivity;
import selbedor.parent.activity.LoginBySmsActivity;
import selbedor.parent.activity.RegisterPwActivity;
import selbedor.parent.activity.my.AlterPassWord;
import selbedor.parent.activity.my.GeneralSettingActicity;
import selbedor.parent.activity.my.PersonalMessageActivity;
import selbedor.parent.model.ModelUserMessage;
import selbedor.parent.singleton.LoginContext;

/** The rules, branches and error paths the account jobs rest on. */
public class AccountRulesTest extends AppCase {

	/** Clicks and returns the toast the answer brings (one not shown before the click). */
	static String answer(Activity a, int button) {
		// Clearing recorded toasts first means the wait below can only end on a toast raised after
		// this click, not on one left from an earlier step.
		ShadowToast.reset();
		a.findViewById(button).performClick();
		// The reply comes back asynchronously, so the condition is handed to toastAfter, and its
		// result, the toast text, is what this method returns.
		return toastAfter(() -> ShadowToast.getTextOfLatestToast() != null);
	}

	/** A code the stand-in made for that phone and purpose, as its verifycode path keeps it. */
	static void codeMade(String phone, String code, String type) {
		Map<String, String> c = new HashMap<>();
		c.put("code", code);
		c.put("type", type);
		// Stamped with the current time in milliseconds and marked "0" for used, the fields the
		// server's verifycode path reads besides the code and its type.
		c.put("time", String.valueOf(System.currentTimeMillis()));
		c.put("used", "0");
		// Keyed by phone, so this replaces any code planted earlier for the same phone.
		// loginRefusals relies on that when it swaps the type "3" code for a type "1" code with
		// the same digits.
		server.codes.put(phone, c);
	}

	/**
	 * Starts the screen as if an earlier step had passed on the phone, the verification code and
	 * the invitation code as intent extras. setup() takes it through create, start and resume, so
	 * its views are ready for typing.
	 */
	static <T extends Activity> ActivityController<T> withCode(Class<T> c, String phone, String code, String invitation) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), c)
				.putExtra("intent.key.intent.mobile_no", phone)
				.putExtra("intent.key.intent.vircode", code)
				.putExtra("intent.key.intent.invitation_code", invitation);
		return Robolectric.buildActivity(c, intent).setup();
	}

	/** Empty fields send nothing; a wrong password or SMS code shows the server's msg and stays logged out. */
	@Test
	public void loginRefusals() throws Exception {
		// Only the user field gets filled, so the click is refused on the screen itself. The toast
		// can be read at once, and no dialog means no request was sent.
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
		type(login.get(), R.id.login_user, PHONE);
		login.get().findViewById(R.id.login_button).performClick();
		assertEquals("请输入全部内容！", ShadowToast.getTextOfLatestToast());
		assertNull("no request under way", ShadowDialog.getLatestDialog());

		// With both fields filled, the click now goes to the server, and answer waits for its
		// reply.
		type(login.get(), R.id.login_paw, "wrong");
		assertEquals("用户名或密码错误", answer(login.get(), R.id.login_button));

		ActivityController<LoginBySmsActivity> sms = Robolectric.buildActivity(LoginBySmsActivity.class).setup();
		// A type "3" code of 123123 is planted but 999999 is typed, so the code's value is what
		// gets refused.
		codeMade(PHONE, "123123", "3");
		type(sms.get(), R.id.login_user, PHONE);
		type(sms.get(), R.id.login_paw, "999999");
		assertEquals("验证码错误", answer(sms.get(), R.id.alsms_bt_login));
		// This replaces the type "3" entry with the same digits, and 123123 is typed, so the type
		// is the only thing that differs from a match.
		codeMade(PHONE, "123123", "1");
		type(sms.get(), R.id.login_paw, "123123");
		assertEquals("a register code does not log in", "验证码错误", answer(sms.get(), R.id.alsms_bt_login));

		// After the refusals no trace of a session may exist. The isLogined preference is still
		// empty, unlike the "0" a logout writes in refusedToken.
		assertFalse(login.get().isFinishing() || sms.get().isFinishing());
		assertFalse(LoginContext.getInstence().isLogined());
		assertEquals("", pref("isLogined"));
		assertNull(ParentApplication.getDbUtils().findFirst(ModelUserMessage.class));
		assertTrue(server.sessions.isEmpty());
		destroy(login, sms);
	}

	/** Mismatched passwords and wrong codes stop register and reset; skipping the password registers. */
	@Test
	public void registerAndResetRefusals() {
		// This phone has no account yet, so server.account(phone) still being null below proves
		// that nothing was created.
		String phone = "13500135000";
		codeMade(phone, "246810", "1");
		// The screen is given 111111 while the server holds 246810, so once the passwords match,
		// the code is what fails.
		ActivityController<RegisterPwActivity> wrong = withCode(RegisterPwActivity.class, phone, "111111", "");
		type(wrong.get(), R.id.arp_et_pw_0, "abc");
		type(wrong.get(), R.id.arp_et_pw_1, "abd");
		// abc against abd is refused on the screen before any request, so the toast is read
		// directly, without waiting.
		wrong.get().findViewById(R.id.arp_bt_pw_1).performClick();
		assertEquals("两次密码必须一致！", ShadowToast.getTextOfLatestToast());
		type(wrong.get(), R.id.arp_et_pw_1, "abc");
		assertEquals("验证码错误", answer(wrong.get(), R.id.arp_bt_pw_1));
		assertNull(server.account(phone));

		// This time the code matches and an invitation code is passed. register2_quxiao registers
		// without a password, so the stored password is the empty string and the invitation is
		// kept.
		ActivityController<RegisterPwActivity> skip = withCode(RegisterPwActivity.class, phone, "246810", "FRIEND1");
		assertEquals("注册成功", answer(skip.get(), R.id.register2_quxiao));
		assertTrue(skip.get().isFinishing());
		assertEquals("", server.account(phone).get("password"));
		assertEquals("FRIEND1", server.account(phone).get("invitation_code"));
		// Registering also logs the app in.
		assertTrue(LoginContext.getInstence().isLogined());

		codeMade(PHONE, "135790", "2");
		// A type "2" code of 135790 is planted but 135799 is passed, so the reset is refused, no
		// next screen starts, and PHONE keeps PASSWORD.
		ActivityController<FindBackPwActivity2> reset = withCode(FindBackPwActivity2.class, PHONE, "135799", "");
		type(reset.get(), R.id.arp_et_pw_0, "other1");
		type(reset.get(), R.id.arp_et_pw_1, "other1");
		assertEquals("验证码错误", answer(reset.get(), R.id.arp_bt_pw_1));
		assertFalse(reset.get().isFinishing());
		assertNull(shadowOf(reset.get()).getNextStartedActivity());
		assertEquals(PASSWORD, server.account(PHONE).get("password"));
		destroy(wrong, skip, reset);
	}

	/** AlterPassWord: empty fields, mismatch and a wrong old password each stop with their message. */
	@Test
	public void changePasswordRefusals() {
		// logIn gives the screen a logged-in account whose password is PASSWORD.
		logIn();
		ActivityController<AlterPassWord> alter = Robolectric.buildActivity(AlterPassWord.class).setup();
		// The old password field is left empty, so the screen refuses with its fill-everything
		// message.
		type(alter.get(), R.id.arp_et_pw_0, "n1");
		type(alter.get(), R.id.arp_et_pw_1, "n1");
		alter.get().findViewById(R.id.arp_bt_pw_1).performClick();
		assertEquals("请输入全部的内容！", ShadowToast.getTextOfLatestToast());
		// The old password is now filled but the new ones differ (n1 against n2), so the screen
		// gives its mismatch message before any request.
		type(alter.get(), R.id.arp_et_pw, "bad-old");
		type(alter.get(), R.id.arp_et_pw_1, "n2");
		alter.get().findViewById(R.id.arp_bt_pw_1).performClick();
		assertEquals("两次输入密码必须一致！", ShadowToast.getTextOfLatestToast());
		// Now everything is consistent on the screen, but bad-old is not PASSWORD, so only the
		// server refuses, and the stored password stays.
		type(alter.get(), R.id.arp_et_pw_1, "n1");
		assertEquals("原密码错误", answer(alter.get(), R.id.arp_bt_pw_1));
		assertFalse(alter.get().isFinishing());
		assertEquals(PASSWORD, server.account(PHONE).get("password"));
		destroy(alter);
	}

	/** A token the server no longer knows: logout fails and stays; a student path's 未登录 logs the app out. */
	@Test
	public void refusedToken() {
		logIn();
		// Emptying the server's sessions leaves the app logged in locally with a token the server
		// no longer accepts.
		server.sessions.clear();
		// Cleared so that shownToastCount below counts only toasts from this point on.
		ShadowToast.reset();
		ActivityController<GeneralSettingActicity> general = Robolectric.buildActivity(GeneralSettingActicity.class).setup();
		general.get().findViewById(R.id.gen_setting_exit_login).performClick();
		// The logout confirmation is a popup window, and pmd_rightbt in its content view confirms
		// it.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.pmd_rightbt).performClick();
		assertEquals("退出登录失败，请重试！", toastAfter(() -> ShadowToast.getTextOfLatestToast() != null));
		assertFalse(general.get().isFinishing());

		ActivityController<PersonalMessageActivity> profile = Robolectric.buildActivity(PersonalMessageActivity.class).setup();
		// Opening the profile sends a request the server answers with 未登录. A count of 2 is the
		// failed-logout toast plus this one.
		assertTrue(toastAfter(() -> ShadowToast.shownToastCount() == 2).contains("未登录"));
		// That reply logs the app out locally and writes "0" to the isLogined preference.
		assertFalse(LoginContext.getInstence().isLogined());
		assertEquals("0", pref("isLogined"));
		assertEquals("the saved profile shows", "李明", text(profile.get(), R.id.apm_et_name));
		// Drains the main looper's pending tasks before the screens are destroyed.
		shadowOf(Looper.getMainLooper()).idle();
		destroy(general, profile);
	}
}
