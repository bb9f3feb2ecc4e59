/*
 * Checks the help-and-feedback, about-us, web-viewer and coupon screens against the test server
 * that AppCase provides, building each activity with Robolectric and reading what it starts or
 * shows. Links go through url, which asserts that the started intent targets AtyMyWebiewer and
 * returns its URL extra, so each page path is compared with server.base(). Feedback sent from the
 * help screen is read back from the server's recorded advices. Each activity is torn down with
 * close, so later steps and tests start without screens left open.
 */
package selbedor.parent.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static selbedor.parent.messages.MessagesTest.app;
import static selbedor.parent.messages.MessagesTest.close;
import static selbedor.parent.messages.MessagesTest.next;
import static selbedor.parent.messages.MessagesTest.popup;
import static selbedor.parent.messages.MessagesTest.startMenu;
import static selbedor.parent.messages.MessagesTest.text;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.obdadex.selbedor.parent.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import selbedor.parent.AppCase;
import selbedor.parent.activity.AtyMyWebiewer;
import selbedor.parent.activity.MenuActivity2;
import selbedor.parent.activity.my.AboutUsActivity;
import selbedor.parent.activity.my.BackUpAdvanceActivity;
import selbedor.parent.activity.my.CouponActivity;
import selbedor.parent.activity.my.HelpAndCallBackActivity;
import selbedor.parent.utils.MyNetUtils;

/** Help and feedback, about us, the web viewer, coupons. */
public class HelpAboutTest extends AppCase {

	/**
	 * Fails the test unless the intent targets the web viewer, then returns the URL the viewer was
	 * handed under MyNetUtils' key.
	 */
	static String url(Intent viewer) {
		assertEquals(AtyMyWebiewer.class.getName(), viewer.getComponent().getClassName());
		return viewer.getStringExtra(MyNetUtils.INTENT_KEY_WEBVIEWER_URL);
	}

	@Test
	public void helpCountsSubmitsAdviceAndOpensQuestionsAndCall() throws Exception {
		logIn();
		ActivityController<HelpAndCallBackActivity> help = Robolectric.buildActivity(HelpAndCallBackActivity.class)
				.setup();
		HelpAndCallBackActivity h = help.get();
		h.findViewById(R.id.ahc_ll_question).performClick();
		// waitFor polls until the viewer start is visible through peek; getNextStartedActivity
		// then consumes that intent.
		waitFor(() -> shadowOf(h).peekNextStartedActivity() != null);
		assertEquals(server.base() + "/page/studentquestions", url(shadowOf(h).getNextStartedActivity()));
		h.findViewById(R.id.ahc_ll_callkf).performClick();
		assertEquals("联系客服", ((TextView) popup(R.id.pw_title_name)).getText().toString());
		popup(R.id.pw_cu_close).performClick();

		// Submitting while the field is still empty must only show the toast and send nothing.
		h.findViewById(R.id.title_tv_setorcalcle).performClick();
		assertEquals("评价内容不能为空！", ShadowToast.getTextOfLatestToast());
		((EditText) h.findViewById(R.id.ab_et_advance)).setText("希望增加钢琴课");
		// The counter text beside the field follows what was typed.
		assertEquals("393", text(h, R.id.ab_tv_numinput));
		h.findViewById(R.id.title_tv_setorcalcle).performClick();
		// A successful submit finishes the activity, and the server then holds exactly this one
		// advice, tagged with the logged-in user's id 1.
		waitFor(h::isFinishing);
		assertEquals(1, server.advices.size());
		assertEquals("希望增加钢琴课", server.advices.get(0).get("content"));
		assertEquals("1", server.advices.get(0).get("user_id"));
		close(help);

		// The older feedback screen uses the same layout ids but hides the title's submit button.
		ActivityController<BackUpAdvanceActivity> old = Robolectric.buildActivity(BackUpAdvanceActivity.class).setup();
		((EditText) old.get().findViewById(R.id.ab_et_advance)).setText("好");
		assertEquals("399", text(old.get(), R.id.ab_tv_numinput));
		assertEquals(View.GONE, old.get().findViewById(R.id.title_tv_setorcalcle).getVisibility());
		close(old);
	}

	@Test
	public void aboutUsShowsTheVersionAndOpensTheTermsPage() {
		ActivityController<AboutUsActivity> about = Robolectric.buildActivity(AboutUsActivity.class).setup();
		assertEquals("版本号v1.0", text(about.get(), R.id.au_version));
		about.get().findViewById(R.id.tv_use_rule).performClick();
		waitFor(() -> shadowOf(about.get()).peekNextStartedActivity() != null);
		assertEquals(server.base() + "/page/registerdeclare", url(shadowOf(about.get()).getNextStartedActivity()));
		close(about);
	}

	@Test
	public void webViewerLoadsTheUrlItIsHanded() throws Exception {
		String page = server.base() + "/page/registerdeclare";
		ActivityController<AboutUsActivity> from = Robolectric.buildActivity(AboutUsActivity.class).setup();
		MyNetUtils.turnToMyWebViewer(from.get(), page);
		ActivityController<AtyMyWebiewer> viewer = next(from.get(), AtyMyWebiewer.class);
		WebView web = viewer.get().findViewById(R.id.wv_webviewer);
		// The shadow WebView records the last URL it loaded, which must be the one given to
		// turnToMyWebViewer.
		assertEquals(page, shadowOf(web).getLastLoadedUrl());
		assertEquals(app().getString(R.string.app_name), text(viewer.get(), R.id.title_tv_name));
		// A direct HTTP request confirms that the test server answers that path with status 200
		// and an HTML body.
		HttpURLConnection c = (HttpURLConnection) new URL(page).openConnection();
		assertEquals(200, c.getResponseCode());
		assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("<html"));
		close(viewer);
		close(from);
	}

	@Test
	public void couponsOpenFromTheMyTab() {
		logIn();
		ActivityController<MenuActivity2> menu = startMenu();
		menu.get().findViewById(R.id.ll_my).performClick();
		// The My tab's views exist only after the tab switch, so the test waits for the coupons
		// entry before clicking it.
		waitFor(() -> menu.get().findViewById(R.id.my_coupons) != null);
		menu.get().findViewById(R.id.my_coupons).performClick();
		close(next(menu.get(), CouponActivity.class));
		close(menu);
	}
}
