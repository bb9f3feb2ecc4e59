/*
 * Covers two tabs of MenuActivity2. The home tab has a banner gallery that pages by itself and
 * opens the web viewer, a web view loaded from the server's index page, search and message icons,
 * and category shortcuts that switch to the class tab. The found tab shows the unread message
 * count. Both tests start the menu and idle the main looper so the first fragment is attached,
 * then wait for server data before checking views. shown reports which fragment currently fills
 * the content area.
 */
package selbedor.parent.courses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.obdadex.selbedor.parent.Config;
import com.obdadex.selbedor.parent.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.simple.eventbus.EventBus;

import selbedor.parent.AppCase;
import selbedor.parent.activity.AtyMyWebiewer;
import selbedor.parent.activity.MenuActivity2;
import selbedor.parent.activity.SearchActivity;
import selbedor.parent.activity.my.MyMessageActivity2;
import selbedor.parent.fragment.ClassFragment;
import selbedor.parent.fragment.FoundFragment;
import selbedor.parent.utils.MyNetUtils;

/** Jobs 1 and 7: the home tab and the found tab of the menu. */
public class HomeTabsTest extends AppCase {

	@Test
	public void homeTabShowsBannersPageShortcutsSearchAndMessages() {
		ActivityController<MenuActivity2> controller = Robolectric.buildActivity(MenuActivity2.class).setup();
		MenuActivity2 menu = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager gallery = menu.findViewById(R.id.gallerview);
		TextView caption = menu.findViewById(R.id.adgallerytxt);
		// Three banners give three pages and three indicator dots in ovalLayout1, and the caption
		// is the first banner's.
		waitFor(() -> gallery.getAdapter() != null);
		assertEquals(3, gallery.getAdapter().getCount());
		assertEquals(3, ((LinearLayout) menu.findViewById(R.id.ovalLayout1)).getChildCount());
		assertEquals("暑期钢琴班开课啦", caption.getText().toString());
		// pages switch by themselves
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		assertEquals(1, gallery.getCurrentItem());
		assertEquals("围棋入门，从零开始", caption.getText().toString());
		// a tap opens the banner's page in the web viewer
		gallery.getChildAt(gallery.getCurrentItem()).performClick();
		Intent web = shadowOf(menu).getNextStartedActivity();
		assertEquals(AtyMyWebiewer.class.getName(), web.getComponent().getClassName());
		assertEquals(server.base() + "/page/banner-2", web.getStringExtra(MyNetUtils.INTENT_KEY_WEBVIEWER_URL));

		// the web page: indexpage's configuration_value, reloaded by a pull
		WebView webView = menu.findViewById(R.id.wv_homepage);
		waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
		assertEquals(server.base() + "/page/indexpage", shadowOf(webView).getLastLoadedUrl());
		// Loading about:blank first means only the pull's reload can bring the index page URL
		// back, which the next assert checks.
		webView.loadUrl("about:blank");
		((PullToRefreshScrollView) menu.findViewById(R.id.sc_homepage)).pullToRefresh(true);
		assertEquals(server.base() + "/page/indexpage", shadowOf(webView).getLastLoadedUrl());

		// search and the message icon (logged out: the login prompt)
		menu.findViewById(R.id.to_search).performClick();
		assertEquals(SearchActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		menu.findViewById(R.id.title_iv_messages).performClick();
		// Logged out, the message icon shows the login prompt instead of opening messages.
		assertTrue(CourseListsTest.loginPromptShown());

		// a category shortcut switches to the class tab with that category chosen
		menu.findViewById(R.id.ll_chess).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown(menu) instanceof ClassFragment);
		assertEquals("棋类", ((TextView) menu.findViewById(R.id.fc_tv_type_1)).getText().toString());
		controller.pause().stop().destroy();
	}

	@Test
	public void foundTabShowsTheUnreadCountAndOpensTheMessages() {
		// Logged in, with 3 cached as the unread count before the menu is built.
		logIn();
		Config.cacheStringMessage(RuntimeEnvironment.getApplication(), "3", "cache.message.nums");
		ActivityController<MenuActivity2> controller = Robolectric.buildActivity(MenuActivity2.class).setup();
		MenuActivity2 menu = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
		// Logged in, the message icon opens MyMessageActivity2 instead of the login prompt.
		menu.findViewById(R.id.title_iv_messages).performClick();
		assertEquals(MyMessageActivity2.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		menu.findViewById(R.id.ll_message).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown(menu) instanceof FoundFragment);
		TextView nums = menu.findViewById(R.id.ff_tv_message_nums);
		assertEquals("3", nums.getText().toString());
		assertEquals(View.VISIBLE, nums.getVisibility());

		// Writing "0" to the cache changes nothing on screen until true is posted under the
		// update-message tag. The tab then re-reads the count and hides the badge.
		Config.cacheStringMessage(RuntimeEnvironment.getApplication(), "0", "cache.message.nums");
		EventBus.getDefault().post(true, "eventBus.tag.update.message");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, ((View) menu.findViewById(R.id.ff_tv_message_nums)).getVisibility());

		menu.findViewById(R.id.ff_ll_message).performClick();
		assertEquals(MyMessageActivity2.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		controller.pause().stop().destroy();
	}

	/**
	 * The fragment now placed in ll_contant, the menu's content container.
	 */
	static Object shown(MenuActivity2 menu) {
		return menu.getSupportFragmentManager().findFragmentById(R.id.ll_contant);
	}
}
