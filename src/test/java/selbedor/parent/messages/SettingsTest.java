/*
 * Tests the message, safety and general settings screens. Switch states are read from the drawable
 * resource each ImageView was created from, and results are checked in the local tables through
 * DbUtils and in the server's stored account for user 1. Server-backed message settings load, and
 * save on each tap, while online; offline the screen shows the local ModelSettingNewStatus2 row
 * and refuses taps with a toast. Local per-type settings in ModelSettingNewStatus are saved only
 * after the confirm dialog. Safety switches write ModelSettingSafe and set the updater's wifi-only
 * flag, and the general screen's entries are checked through the intents and toasts they produce.
 */
package selbedor.parent.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static selbedor.parent.messages.MessagesTest.app;
import static selbedor.parent.messages.MessagesTest.close;
import static selbedor.parent.messages.MessagesTest.next;
import static selbedor.parent.messages.MessagesTest.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.obdadex.selbedor.parent.ParentApplication;
import com.obdadex.selbedor.parent.R;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import selbedor.parent.AppCase;
import selbedor.parent.activity.my.AboutUsActivity;
import selbedor.parent.activity.my.BackUpAdvanceActivity;
import selbedor.parent.activity.my.GS_MessageSettingActivity;
import selbedor.parent.activity.my.GS_MessageSettingActivity2;
import selbedor.parent.activity.my.GS_SafeSettingActivity;
import selbedor.parent.activity.my.GeneralSettingActicity;
import selbedor.parent.model.ModelSettingNewStatus;
import selbedor.parent.model.ModelSettingNewStatus2;
import selbedor.parent.model.ModelSettingSafe;

/** The settings jobs: message settings, safe settings, general settings. */
public class SettingsTest extends AppCase {

	static int shown(Activity a, int id) {
		// Reads back which drawable resource the switch's image was inflated from; every switch
		// state in these tests is checked by comparing that id.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** The switch of the row with that label. */
	static ImageView switchOf(Activity a, String label) {
		ArrayList<View> found = new ArrayList<>();
		// Finds views whose text matches the label anywhere in the window, then takes the second
		// child of the first match's parent as that row's switch.
		a.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		return (ImageView) ((ViewGroup) found.get(0).getParent()).getChildAt(1);
	}

	static Map<String, String> account() {
		// The server's mutable map of account fields for user id 1; tests edit it to shape the
		// server's reply and read it to see what a tap saved.
		return server.accounts.get("1");
	}

	static DbUtils db() {
		return ParentApplication.getDbUtils();
	}

	static void offline() {
		// Sets no active network info; the offline case relies on this to have changes refused.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	static ActivityController<GeneralSettingActicity> generalSetting() {
		return Robolectric.buildActivity(GeneralSettingActicity.class).setup();
	}

	@Test
	public void messageSettingsLoadFromTheServerAndEachTapSavesThere() throws Exception {
		logIn();
		account().put("msg_goclass", "OFF");
		ActivityController<GeneralSettingActicity> general = generalSetting();
		general.get().findViewById(R.id.gen_setting_news).performClick();
		ActivityController<GS_MessageSettingActivity2> s = next(general.get(), GS_MessageSettingActivity2.class);
		// every switch starts closed: the answer opens all but the one the account turned off, 上课提醒
		waitFor(() -> shown(s.get(), R.id.fna_switch_all) == R.drawable.logo_switch_open_green);
		assertEquals(R.drawable.logo_switch_close_green, shadowOf(switchOf(s.get(), "上课提醒").getDrawable()).getCreatedFromResId());

		s.get().findViewById(R.id.fna_switch_all).performClick();
		// Turning the master switch off saves msg_power as OFF both on the server and in the local
		// row, while msg_pay_finish stays ON until its own switch is tapped.
		waitFor(() -> "OFF".equals(account().get("msg_power")));
		waitFor(() -> "OFF".equals(localSms().getMsg_power()));
		assertEquals("OFF", localSms().getMsg_goclass());
		assertEquals("ON", account().get("msg_pay_finish"));
		switchOf(s.get(), "支付成功").performClick();
		waitFor(() -> "OFF".equals(account().get("msg_pay_finish")));
		assertEquals("ON", account().get("msg_order_cancel"));
		close(s);

		offline();
		ActivityController<GS_MessageSettingActivity2> off = Robolectric.buildActivity(GS_MessageSettingActivity2.class)
				.setup();
		assertEquals(R.drawable.logo_switch_close_green, shown(off.get(), R.id.fna_switch_all));// from the table
		assertEquals(R.drawable.logo_switch_open_green, shown(off.get(), R.id.fna_switch_order_pay));
		// Offline, a tap only shows the network toast, and the switch keeps its open image.
		off.get().findViewById(R.id.fna_switch_order_pay).performClick();
		assertEquals("您的网络未连接，请在联网状态下更改您的消息设置！", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.logo_switch_open_green, shown(off.get(), R.id.fna_switch_order_pay));
		close(off);
		close(general);
	}

	static ModelSettingNewStatus2 localSms() {
		// Wraps DbUtils' checked exception so the helper can be called inside waitFor lambdas.
		try {
			return db().findFirst(ModelSettingNewStatus2.class);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static ModelSettingNewStatus local(String type) throws Exception {
		// The row whose type column equals the given type; type "1" is the row the SMS tab edits,
		// and the test checks that type "0" is left alone.
		return db().findFirst(Selector.from(ModelSettingNewStatus.class).where("type", "=", type));
	}

	@Test
	public void localMessageSettingsKeepTheSmsTypeApartAndSaveOnlyAfterConfirming() throws Exception {
		ActivityController<GS_MessageSettingActivity> s = Robolectric.buildActivity(GS_MessageSettingActivity.class)
				.setup();
		s.get().findViewById(R.id.title_news_sms).performClick();
		waitFor(() -> true);
		// The SMS tab's page is the view of whichever fragment the pager holds under
		// R.id.vp_news_setting after the tab click.
		android.view.View sms = s.get().getSupportFragmentManager().findFragmentById(R.id.vp_news_setting).getView();
		sms.findViewById(R.id.fna_switch_all).performClick();// all off: every switch shows off
		assertEquals(R.drawable.logo_switch_close_green,
				shadowOf(((ImageView) sms.findViewById(R.id.fna_switch_order_pay)).getDrawable()).getCreatedFromResId());
		sms.findViewById(R.id.fna_bt_save).performClick();
		assertEquals("1", local("1").getReceiveAll());// not saved before the dialog's 确定
		// Only the dialog's right button commits: receiveAll goes from "1" to "0" for type 1,
		// while type 0 keeps "1".
		popup(R.id.pmd_rightbt).performClick();
		assertEquals("0", local("1").getReceiveAll());
		assertEquals("1", local("0").getReceiveAll());
		close(s);
	}

	@Test
	public void safeSettingsLoadAndSaveTheirTableAndHandWifiOnlyToTheUpdater() throws Exception {
		logIn();
		ActivityController<GeneralSettingActicity> general = generalSetting();
		general.get().findViewById(R.id.gen_setting_safe).performClick();
		ActivityController<GS_SafeSettingActivity> s = next(general.get(), GS_SafeSettingActivity.class);
		assertEquals(R.drawable.logo_switch_open_blue, shown(s.get(), R.id.ass_switch));// seed: privacy on, wifi off
		assertEquals(R.drawable.logo_switch_close, shown(s.get(), R.id.ass_switch_wifi_update));

		s.get().findViewById(R.id.ass_switch).performClick();
		// Each tap saves at once: privacy becomes "0", wifi update becomes "1" and the updater
		// switches to wifi-only; reopening the screen shows the saved states.
		s.get().findViewById(R.id.ass_switch_wifi_update).performClick();
		assertTrue(UmengUpdateAgent.isUpdateOnlyWifi());
		ModelSettingSafe saved = db().findFirst(ModelSettingSafe.class);
		assertEquals("0", saved.getIsPrivacyProtect());
		assertEquals("1", saved.getIsWifiCheckUpdate());
		close(s);
		ActivityController<GS_SafeSettingActivity> again = Robolectric.buildActivity(GS_SafeSettingActivity.class)
				.setup();
		assertEquals(R.drawable.logo_switch_close, shown(again.get(), R.id.ass_switch));
		assertEquals(R.drawable.logo_switch_open_blue, shown(again.get(), R.id.ass_switch_wifi_update));
		// Turning wifi update off again clears the updater's wifi-only flag.
		again.get().findViewById(R.id.ass_switch_wifi_update).performClick();
		assertFalse(UmengUpdateAgent.isUpdateOnlyWifi());
		close(again);
		close(general);
	}

	@Test
	public void generalSettingsCheckUpdateClearCacheShareCallAboutAndFeedback() throws Exception {
		logIn();
		ActivityController<GeneralSettingActicity> general = generalSetting();
		GeneralSettingActicity g = general.get();
		g.findViewById(R.id.gen_setting_checknews).performClick();
		waitFor(() -> "没有更新，已是最新版本~".equals(ShadowToast.getTextOfLatestToast()));

		// Creates a directory under the files dir that the clear-cache entry must remove together
		// with its parent.
		File cache = new File(g.getFilesDir(), "51xunke/parent/webcache/page");
		assertTrue(cache.mkdirs());
		g.findViewById(R.id.gen_setting_clean_saved).performClick();
		assertEquals("清理干净啦~", ShadowToast.getTextOfLatestToast());
		assertFalse(cache.getParentFile().exists());

		g.findViewById(R.id.gen_setting_sharesoftwear).performClick();
		Intent chooser = shadowOf(g).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Sharing starts a chooser that wraps an ACTION_SEND intent, not the send intent itself.
		assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

		g.findViewById(R.id.gen_setting_call_mine).performClick();
		// The call entry opens a popup whose call button starts a dial intent for the service
		// number.
		popup(R.id.pw_cu_call).performClick();
		Intent dial = shadowOf(g).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-000-0000", dial.getDataString());

		g.findViewById(R.id.gen_setting_aboutmine).performClick();
		assertEquals(AboutUsActivity.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());
		g.findViewById(R.id.gen_setting_callbackadv).performClick();
		// The feedback entry opens BackUpAdvanceActivity, which next builds and close tears down.
		close(next(g, BackUpAdvanceActivity.class));
		close(general);
	}
}
