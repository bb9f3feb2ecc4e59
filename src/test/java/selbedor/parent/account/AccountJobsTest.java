/*
 * Drives the account flows through real clicks on the app's screens: password login, registration,
 * password recovery, SMS login, password change, profile edit, logout and the login guards.
 * Meanwhile the in-process server records codes, sessions, accounts and uploads. Small helpers
 * build and check activities: click follows the intent an activity started, getCode has the server
 * issue a code and types it in, and the waitFor-based helpers idle the main looper until the
 * server's answers land. Tests then compare what the app stored (preferences, database rows,
 * LoginContext, the push alias, header text) with the server's records.
 */
package selbedor.parent.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.obdadex.selbedor.parent.Config;
import com.obdadex.selbedor.parent.ParentApplication;
import com.obdadex.selbedor.parent.R;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import selbedor.parent.AppCase;
import selbedor.parent.activity.FindBackPswActivity;
import selbedor.parent.activity.FindBackPwActivity2;
import selbedor.parent.activity.LoginActivity;
import selbedor.parent.activity.LoginBySmsActivity;
import selbedor.parent.activity.MenuActivity2;
import selbedor.parent.activity.RegisterActivity;
import selbedor.parent.activity.RegisterPwActivity;
import selbedor.parent.activity.my.AddManagerActivity;
import selbedor.parent.activity.my.AlterPassWord;
import selbedor.parent.activity.my.CollectManagerActivity;
import selbedor.parent.activity.my.CouponActivity;
import selbedor.parent.activity.my.GS_SafeSettingActivity;
import selbedor.parent.activity.my.GeneralSettingActicity;
import selbedor.parent.activity.my.HelpAndCallBackActivity;
import selbedor.parent.activity.my.MyChildrenActivity;
import selbedor.parent.activity.my.MyMessageActivity;
import selbedor.parent.activity.my.MyMessageActivity2;
import selbedor.parent.activity.my.MyOrderActivity2;
import selbedor.parent.activity.my.MySubjectActivity;
import selbedor.parent.activity.my.PersonalMessageActivity;
import selbedor.parent.model.ModelPersonMessage;
import selbedor.parent.model.ModelUserMessage;
import selbedor.parent.singleton.LoginContext;
import selbedor.parent.singleton.UserMessageSingleton;
import selbedor.parent.state.LogoutState;

/** The account jobs, each from its start in the app, against the stand-in server. */
public class AccountJobsTest extends AppCase {

	/** The main screen, once its home page has loaded, with the "my" tab shown. */
	static ActivityController<MenuActivity2> myTab() {
		// The menu is set up fully, so its home fragment loads first.
		ActivityController<MenuActivity2> menu = Robolectric.buildActivity(MenuActivity2.class).setup();
		// The home WebView having loaded a URL marks the menu as settled before the tab switch.
		waitFor(() -> shadowOf((WebView) menu.get().findViewById(R.id.wv_homepage)).getLastLoadedUrl() != null);
		menu.get().findViewById(R.id.ll_my).performClick();
		// The my tab's layout counts as shown once my_myclass can be found.
		waitFor(() -> menu.get().findViewById(R.id.my_myclass) != null);
		return menu;
	}

	/** Confirms the login prompt of LogoutState; returns the screen it starts. */
	static Intent confirmPrompt(Activity from) {
		// Takes the newest AlertDialog, so it must be called straight after the click that raised
		// the prompt.
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("login prompt", prompt);
		assertTrue(prompt.isShowing());
		// Pressing positive and idling lets the dialog's handler start its screen before the next
		// started activity is read.
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(from).getNextStartedActivity();
	}

	static <T extends Activity> ActivityController<T> open(Class<T> c, Intent intent) {
		// A navigation to the wrong class fails here, before anything is built.
		assertEquals(c.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(c, intent).setup();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The screen a click in the activity starts (checked by class). */
	static <T extends Activity> ActivityController<T> click(Activity a, int id, Class<T> c) {
		a.findViewById(id).performClick();
		// getNextStartedActivity consumes the intent, so each started screen is read once.
		return open(c, shadowOf(a).getNextStartedActivity());
	}

	static String toastAfter(BooleanSupplier condition) {
		waitFor(condition);
		// The toast is read only after the condition holds, so it is the one the awaited answer
		// produced.
		return ShadowToast.getTextOfLatestToast();
	}

	static String pref(String key) {
		// Reads the app's cached string preferences, where login records userName and isLogined.
		return Config.getCacheStringMessage(RuntimeEnvironment.getApplication(), key);
	}

	/** Asks the stand-in for a verification code on the screen (button id) and types it in. */
	static void getCode(Activity a, int button, String phone, int codeField) {
		// Removing any earlier code first means the code typed in is the one this click requested,
		// not a leftover.
		server.codes.remove(phone);
		a.findViewById(button).performClick();
		// The code-sent toast marks the server's answer as arrived.
		waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		type(a, codeField, server.codeFor(phone));
	}

	static void destroy(ActivityController<?>... controllers) {
		for (ActivityController<?> c : controllers) {
			// Each controller is walked to destroy so no activity outlives the test.
			c.pause().stop().destroy();
		}
	}

	/** Job 1: a guarded entry of the my tab, the login prompt, then LoginActivity with the password. */
	@Test
	public void logInWithPassword() throws Exception {
		ActivityController<MenuActivity2> menu = myTab();
		assertEquals("请登录", text(menu.get(), R.id.tv_head_name));
		// my_myclass is a guarded entry, so for a logged-out user the click raises the login
		// prompt.
		menu.get().findViewById(R.id.my_myclass).performClick();
		ActivityController<LoginActivity> login = open(LoginActivity.class, confirmPrompt(menu.get()));
		type(login.get(), R.id.login_user, PHONE);
		type(login.get(), R.id.login_paw, PASSWORD);
		login.get().findViewById(R.id.login_button).performClick();
		// LoginActivity finishing marks a completed login.
		waitFor(() -> login.get().isFinishing());

		// Login must show up in every store: preferences, database rows, the server's session map
		// keyed by token, LoginContext and the push alias.
		assertEquals(PHONE, pref("userName"));
		assertEquals("1", pref("isLogined"));
		ModelUserMessage user = ParentApplication.getDbUtils().findFirst(ModelUserMessage.class);
		assertEquals(server.sessions.get(user.token), user.user_id);
		assertEquals("李明", ParentApplication.getDbUtils().findFirst(ModelPersonMessage.class).getReal_name());
		assertTrue(LoginContext.getInstence().isLogined());
		assertEquals(PHONE, JPushInterface.getAlias());
		// The menu built before login must show the real name in its header.
		assertEquals("李明", text(menu.get(), R.id.tv_head_name));
		assertTrue(UserMessageSingleton.getInstance().avatar_large.endsWith("/img/user-1.png"));
		destroy(login, menu);
	}

	/** Job 2: LoginActivity → 注册 → RegisterActivity → RegisterPwActivity → register2, logged in as the new user. */
	@Test
	public void register() throws Exception {
		// A phone outside the seed, so the registration creates a new account.
		String phone = "13600136000";
		ActivityController<MenuActivity2> menu = myTab();
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
		ActivityController<RegisterActivity> reg = click(login.get(), R.id.login_zhucu, RegisterActivity.class);
		type(reg.get(), R.id.ar_et_phone, phone);
		type(reg.get(), R.id.ar_et_invitation, "INV888");
		getCode(reg.get(), R.id.ar_bt_get_vircode, phone, R.id.ar_et_vircode);
		// Registration codes carry type 1; recovery asks for 2 and SMS login for 3, as the other
		// tests assert.
		assertEquals("1", server.codes.get(phone).get("type"));
		ActivityController<RegisterPwActivity> pw = click(reg.get(), R.id.ar_bt_next, RegisterPwActivity.class);
		type(pw.get(), R.id.arp_et_pw_0, "pass99");
		type(pw.get(), R.id.arp_et_pw_1, "pass99");
		pw.get().findViewById(R.id.arp_bt_pw_1).performClick();
		assertEquals("注册成功", toastAfter(() -> pw.get().isFinishing()));

		// The server's new account must hold the typed password and invitation code.
		Map<String, String> account = server.account(phone);
		assertEquals("pass99", account.get("password"));
		assertEquals("INV888", account.get("invitation_code"));
		assertTrue(LoginContext.getInstence().isLogined());
		String token = UserMessageSingleton.getInstance().token;
		// The token the app holds maps to the new account's user_id on the server and is the one
		// saved in the database.
		assertEquals(account.get("user_id"), server.sessions.get(token));
		assertEquals(token, ParentApplication.getDbUtils().findFirst(ModelUserMessage.class).token);
		assertEquals(phone, pref("userName"));
		assertEquals(phone, JPushInterface.getAlias());
		assertNotEquals("请登录", text(menu.get(), R.id.tv_head_name));
		destroy(login, reg, pw, menu);

		// a new start of the app: still logged in with the new account
		LoginContext.getInstence().setState(new LogoutState());
		// Clearing the in-memory login state plays a restart; myTab is then expected to restore
		// the same token from storage.
		UserMessageSingleton.getInstance().setUserMessage(null);
		ActivityController<MenuActivity2> again = myTab();
		assertTrue(LoginContext.getInstence().isLogined());
		assertEquals(token, UserMessageSingleton.getInstance().token);
		assertNotEquals("请登录", text(again.get(), R.id.tv_head_name));
		destroy(again);
	}

	/** Job 3: LoginActivity → 找回密码 → FindBackPswActivity → FindBackPwActivity2 → resetpwd2 → LoginActivity. */
	@Test
	public void findBackPassword() {
		// Recovery starts from a fresh LoginActivity with no login.
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
		ActivityController<FindBackPswActivity> find = click(login.get(), R.id.login_zhaohui, FindBackPswActivity.class);
		type(find.get(), R.id.ar_et_phone, PHONE);
		getCode(find.get(), R.id.ar_bt_get_vircode, PHONE, R.id.ar_et_vircode);
		// Recovery codes carry type 2.
		assertEquals("2", server.codes.get(PHONE).get("type"));
		ActivityController<FindBackPwActivity2> reset = click(find.get(), R.id.ar_bt_next, FindBackPwActivity2.class);
		type(reset.get(), R.id.arp_et_pw_0, "newpw1");
		type(reset.get(), R.id.arp_et_pw_1, "newpw1");
		reset.get().findViewById(R.id.arp_bt_pw_1).performClick();
		// The reset screen finishes with its success toast and starts LoginActivity, opened on the
		// next line.
		assertEquals("密码重置成功，请登录", toastAfter(() -> reset.get().isFinishing()));

		ActivityController<LoginActivity> again = open(LoginActivity.class, shadowOf(reset.get()).getNextStartedActivity());
		type(again.get(), R.id.login_user, PHONE);
		type(again.get(), R.id.login_paw, PASSWORD);
		again.get().findViewById(R.id.login_button).performClick();
		// The old password must now be refused; the wait ends on that error toast, which the
		// assertion restates.
		assertEquals("用户名或密码错误", toastAfter(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));
		type(again.get(), R.id.login_paw, "newpw1");
		again.get().findViewById(R.id.login_button).performClick();
		// The new password logs in, so LoginActivity finishes.
		waitFor(() -> again.get().isFinishing());
		assertTrue(LoginContext.getInstence().isLogined());
		destroy(login, find, reset, again);
	}

	/** Job 4: LoginActivity → login_shouji → LoginBySmsActivity; ends as the password login does. */
	@Test
	public void logInBySms() throws Exception {
		// Blanking the seed account's real name makes the header fall back to the phone number,
		// checked at the end.
		server.account(PHONE).put("real_name", "");
		ActivityController<MenuActivity2> menu = myTab();
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
		ActivityController<LoginBySmsActivity> sms = click(login.get(), R.id.login_shouji, LoginBySmsActivity.class);
		type(sms.get(), R.id.login_user, PHONE);
		// The SMS screen takes the code in its login_paw field.
		getCode(sms.get(), R.id.alsms_bt_get_vircode, PHONE, R.id.login_paw);
		// SMS login codes carry type 3.
		assertEquals("3", server.codes.get(PHONE).get("type"));
		sms.get().findViewById(R.id.alsms_bt_login).performClick();
		waitFor(() -> sms.get().isFinishing());

		assertEquals(PHONE, pref("userName"));
		assertEquals("1", pref("isLogined"));
		assertTrue(LoginContext.getInstence().isLogined());
		assertEquals(PHONE, JPushInterface.getAlias());
		String token = ParentApplication.getDbUtils().findFirst(ModelUserMessage.class).token;
		// The session belongs to account 1, the seed's first, and the server records login mode 2
		// for it after this login.
		assertEquals("1", server.sessions.get(token));
		assertEquals("2", server.accounts.get("1").get("last_login_mode"));
		// The saved person row carries the phone number.
		assertEquals(PHONE, ParentApplication.getDbUtils().findFirst(ModelPersonMessage.class).getMobile_no());
		assertEquals(PHONE, text(menu.get(), R.id.tv_head_name));// no real name: the phone
		destroy(login, sms, menu);
	}

	/** Job 5: my tab → 通用设置 → 安全设置 → ass_alterpw → AlterPassWord. */
	@Test
	public void changePassword() {
		// Starts logged in through AppCase.logIn, then follows the settings chain down to the
		// change screen.
		logIn();
		ActivityController<MenuActivity2> menu = myTab();
		ActivityController<GeneralSettingActicity> general = click(menu.get(), R.id.my_generalsetting, GeneralSettingActicity.class);
		ActivityController<GS_SafeSettingActivity> safe = click(general.get(), R.id.gen_setting_safe, GS_SafeSettingActivity.class);
		ActivityController<AlterPassWord> alter = click(safe.get(), R.id.ass_alterpw, AlterPassWord.class);
		// The current password goes in the first field and the new one twice below.
		type(alter.get(), R.id.arp_et_pw, PASSWORD);
		type(alter.get(), R.id.arp_et_pw_0, "changed7");
		type(alter.get(), R.id.arp_et_pw_1, "changed7");
		alter.get().findViewById(R.id.arp_bt_pw_1).performClick();
		assertEquals("密码修改成功", toastAfter(() -> alter.get().isFinishing()));
		// The server now stores the new password.
		assertEquals("changed7", server.account(PHONE).get("password"));
		destroy(menu, general, safe, alter);
	}

	/** Job 6: my tab → head image → PersonalMessageActivity: shows, edits, picks a picture, saves. */
	@Test
	public void editProfile() throws Exception {
		// Starts logged in, so the head image opens the profile screen.
		logIn();
		ActivityController<MenuActivity2> menu = myTab();
		ActivityController<PersonalMessageActivity> profile = click(menu.get(), R.id.iv_headimg, PersonalMessageActivity.class);
		PersonalMessageActivity p = profile.get();
		// The name field fills only after the server's profile answer arrives, hence the wait.
		waitFor(() -> text(p, R.id.apm_et_name).equals("李明"));
		assertEquals(PHONE, text(p, R.id.apm_et_phone));
		assertEquals("liming@example.com", text(p, R.id.apm_et_email));
		// The man option shows the selected drawable for the seed profile.
		assertEquals(R.drawable.logo_select_selected, drawableOf(p, R.id.apm_iv_man));

		// The head image opens a popup whose photo item fires the picker intent.
		p.findViewById(R.id.iv_headimg).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.item_popupwindows_Photo).performClick();
		// The picker intent carries EXTRA_OUTPUT; the test writes a 40×40 green PNG to that path,
		// as a picker would, then returns RESULT_OK.
		ShadowActivity.IntentForResult pick = shadowOf(p).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.GREEN);
		Uri out = pick.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (OutputStream o = new FileOutputStream(out.getPath())) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		shadowOf(p).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());

		type(p, R.id.apm_et_name, "李大明");
		type(p, R.id.apm_et_email, "daming@example.com");
		// Picking the women option sets the sex, stored as "2".
		p.findViewById(R.id.apm_ll_women).performClick();
		// The title button saves; success shows the toast and finishes the screen.
		p.findViewById(R.id.title_tv_setorcalcle).performClick();
		assertEquals("修改成功", toastAfter(() -> p.isFinishing()));

		Map<String, String> account = server.account(PHONE);
		assertEquals("李大明", account.get("real_name"));
		assertEquals("2", account.get("sex"));
		assertEquals("daming@example.com", account.get("email"));
		// Exactly one upload happened, and the avatar path the server stored is the one the app
		// now holds.
		assertEquals(1, server.uploads.size());
		assertTrue(account.get("avatar_small").contains("/upload/"));
		assertEquals(account.get("avatar_small"), UserMessageSingleton.getInstance().avatar_large);
		// The still-open menu header shows the new name.
		assertEquals("李大明", text(menu.get(), R.id.tv_head_name));

		ActivityController<PersonalMessageActivity> reopened = click(menu.get(), R.id.iv_headimg, PersonalMessageActivity.class);
		// Reopening fetches again and must show the saved name and the women option selected.
		waitFor(() -> text(reopened.get(), R.id.apm_et_name).equals("李大明"));
		assertEquals(R.drawable.logo_select_selected, drawableOf(reopened.get(), R.id.apm_iv_women));
		destroy(menu, profile, reopened);
	}

	static int drawableOf(Activity a, int id) {
		// Compares by the resource id the drawable was created from, which tells the selected and
		// unselected images apart.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Job 7: my tab → 通用设置 → 退出登录 → confirm: logged out, tables cleared, LoginActivity, token refused. */
	@Test
	public void logOut() throws Exception {
		logIn();
		// The token is kept before logout so the server can be checked for it afterwards.
		String token = UserMessageSingleton.getInstance().token;
		ActivityController<MenuActivity2> menu = myTab();
		ActivityController<GeneralSettingActicity> general = click(menu.get(), R.id.my_generalsetting, GeneralSettingActicity.class);
		general.get().findViewById(R.id.gen_setting_exit_login).performClick();
		// The popup's right button confirms the logout.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.pmd_rightbt).performClick();
		assertEquals("退出成功！", toastAfter(() -> general.get().isFinishing()));

		// The settings screen finishes and starts LoginActivity.
		assertEquals(LoginActivity.class.getName(), shadowOf(general.get()).getNextStartedActivity().getComponent().getClassName());
		assertFalse(LoginContext.getInstence().isLogined());
		// Both database tables are empty, the server dropped the session, and the push alias is
		// empty again.
		assertNull(ParentApplication.getDbUtils().findFirst(ModelUserMessage.class));
		assertNull(ParentApplication.getDbUtils().findFirst(ModelPersonMessage.class));
		assertFalse(server.sessions.containsKey(token));
		assertEquals("", JPushInterface.getAlias());
		// After logout the header reads 未登录, not the 请登录 of a fresh start.
		assertEquals("未登录", text(menu.get(), R.id.tv_head_name));
		menu.get().findViewById(R.id.my_child).performClick();
		// Guarded entries prompt again once logged out.
		confirmPrompt(menu.get());
		destroy(menu, general);
	}

	/** Job 8: each guarded entry of the my tab (and the found tab) prompts when logged out, opens its screen when logged in. */
	@Test
	public void loginGuards() {
		// Runs logged out first.
		ActivityController<MenuActivity2> menu = myTab();
		// LinkedHashMap keeps the entries in insertion order, so clicks happen in the same order
		// each run.
		Map<Integer, Class<?>> entries = new LinkedHashMap<>();
		entries.put(R.id.my_myclass, MySubjectActivity.class);
		entries.put(R.id.my_myorder, MyOrderActivity2.class);
		entries.put(R.id.my_coupons, CouponActivity.class);
		entries.put(R.id.my_child, MyChildrenActivity.class);
		entries.put(R.id.my_addressadmin, AddManagerActivity.class);
		entries.put(R.id.my_collect, CollectManagerActivity.class);
		entries.put(R.id.my_message, MyMessageActivity.class);
		entries.put(R.id.title_iv_messages, MyMessageActivity2.class);
		entries.put(R.id.my_help_callback, HelpAndCallBackActivity.class);
		for (int id : entries.keySet()) {
			AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
			menu.get().findViewById(id).performClick();
			// Comparing with the dialog from before the click proves that each click raised a new
			// prompt.
			assertNotSame(before, ShadowAlertDialog.getLatestAlertDialog());
			assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
			ShadowAlertDialog.getLatestAlertDialog().dismiss();
			// Dismissing the prompt leaves no started screen.
			assertNull(shadowOf(menu.get()).getNextStartedActivity());
		}
		menu.get().findViewById(R.id.ll_message).performClick();
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		// One idle pass with an always-true condition lets any pending tab switch run before the
		// check.
		waitFor(() -> true);
		// The found tab must not replace the my tab while logged out.
		assertNotNull("still on the my tab", menu.get().findViewById(R.id.my_myclass));

		logIn();
		// Login started screens from the menu's context; clearing them lets each click below be
		// read alone.
		shadowOf(menu.get()).clearNextStartedActivities();
		for (Map.Entry<Integer, Class<?>> e : entries.entrySet()) {
			AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
			menu.get().findViewById(e.getKey()).performClick();
			// Logged in, no new prompt appears and each entry starts its own screen.
			assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
			assertEquals(e.getValue().getName(), shadowOf(menu.get()).getNextStartedActivity().getComponent().getClassName());
		}
		menu.get().findViewById(R.id.ll_message).performClick();
		// Logged in, the found tab replaces the my tab's layout.
		waitFor(() -> menu.get().findViewById(R.id.my_myclass) == null);
		destroy(menu);
	}
}
