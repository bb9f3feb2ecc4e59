/*
 * Checks the start-up flow under Robolectric. The welcome screen finishes after its delay and
 * starts the guide when no version is stored, or the menu once the current version name is stored.
 * The guide's last page opens the menu, the menu's bottom tabs swap fragments in one container,
 * and the back key needs two presses to close it. Each test builds its own activities and idles
 * the main looper so posted work runs, starting logged out as AppCase sets up.
 */
package selbedor.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.obdadex.selbedor.parent.Config;
import com.obdadex.selbedor.parent.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import selbedor.parent.activity.GuideActivity;
import selbedor.parent.activity.MenuActivity2;
import selbedor.parent.activity.WelcomeActivity;
import selbedor.parent.fragment.ClassFragment;
import selbedor.parent.fragment.HomePageFragment;
import selbedor.parent.fragment.PersonFragment;

/** The start: welcome, guide, the four tabs of the menu and leaving it. */
public class StartTest extends AppCase {

	/** Lets the welcome delay pass and returns the activity it started. */
	private static Intent afterWelcome() {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// 2100 ms of looper time must cover the welcome delay, since the next line requires the
		// welcome screen to have finished.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertTrue(welcome.isFinishing());
		// Whatever welcome started is returned for the caller to check by class name.
		return shadowOf(welcome).getNextStartedActivity();
	}

	@Test
	public void firstRunShowsTheGuideWhoseLastPageLeadsToTheMenu() {
		Intent next = afterWelcome();
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
		ViewPager pages = guide.findViewById(R.id.guidePages);
		// The guide has exactly three pages.
		assertEquals(3, pages.getAdapter().getCount());
		pages.setCurrentItem(1);
		pages.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		// Paging to the end starts nothing by itself; only the click below does.
		assertNull(shadowOf(guide).getNextStartedActivity());
		// The pager's last child view is clicked as the final page.
		pages.getChildAt(pages.getChildCount() - 1).performClick();
		assertEquals(MenuActivity2.class.getName(),
				shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}

	@Test
	public void nextRunOpensTheMenuDirectly() {
		// Storing the current version name under the version key marks the guide as seen, so
		// welcome goes straight to the menu.
		Config.cacheStringMessage(RuntimeEnvironment.getApplication(),
				Config.getAppVersionName(RuntimeEnvironment.getApplication()), "sharedPreferences.version");
		assertEquals(MenuActivity2.class.getName(), afterWelcome().getComponent().getClassName());
	}

	@Test
	public void tabsSwitchAndFoundAsksALoggedOutUserToLogIn() {
		ActivityController<MenuActivity2> controller = Robolectric.buildActivity(MenuActivity2.class).setup();
		MenuActivity2 menu = controller.get();
		// The theme colour is read once so the tab labels' text colours can be compared against
		// it.
		int theme = menu.getResources().getColor(R.color.main_theme);
		assertTrue(shown(menu) instanceof HomePageFragment);

		menu.findViewById(R.id.ll_class).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown(menu) instanceof ClassFragment);
		// The selected tab's label takes the theme colour while the home label loses it.
		assertEquals(theme, ((TextView) menu.findViewById(R.id.tv_class)).getCurrentTextColor());
		assertFalse(theme == ((TextView) menu.findViewById(R.id.tv_homepage)).getCurrentTextColor());

		menu.findViewById(R.id.ll_my).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown(menu) instanceof PersonFragment);

		// found: a logged-out user gets the login prompt and the tab stays
		menu.findViewById(R.id.ll_message).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown(menu) instanceof PersonFragment);
		// getLatestDialog picks up the dialog the found click raised.
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		// Driving the controller to destroy releases the activity before the next test.
		controller.pause().stop().destroy();
	}

	@Test
	public void backOnceWarnsAndTwiceCloses() {
		ActivityController<MenuActivity2> controller = Robolectric.buildActivity(MenuActivity2.class).setup();
		MenuActivity2 menu = controller.get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The same ACTION_DOWN event is dispatched twice with no clock advance between, so the
		// second press follows the first at once.
		menu.dispatchKeyEvent(back);
		// The first press only shows the press-again toast and leaves the menu open.
		assertEquals(menu.getString(R.string.press_again_to_exit_system), ShadowToast.getTextOfLatestToast());
		assertFalse(menu.isFinishing());
		menu.dispatchKeyEvent(back);
		assertTrue(menu.isFinishing());
		controller.pause().stop().destroy();
	}

	private static Object shown(MenuActivity2 menu) {
		// The fragment in the ll_contant container is the tab on screen.
		return menu.getSupportFragmentManager().findFragmentById(R.id.ll_contant);
	}
}
