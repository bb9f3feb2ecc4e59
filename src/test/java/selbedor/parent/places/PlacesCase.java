package selbedor.parent.places;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.obdadex.selbedor.parent.ParentApplication;
import com.obdadex.selbedor.parent.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import selbedor.parent.AppCase;
import selbedor.parent.activity.MenuActivity2;

/** Drives the area's screens from their start in the app; closes what it opened after each test. */
abstract class PlacesCase extends AppCase {

	/** The rows of a local table (none: empty). */
	static <T> List<T> table(Class<T> model) {
		try {
			List<T> all = ParentApplication.getDbUtils().findAll(model);
			return all == null ? List.of() : all;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}


	private final List<ActivityController<?>> opened = new ArrayList<>();

	@After
	public void closeAll() {
		for (int i = opened.size() - 1; i >= 0; i--) {
			opened.get(i).pause().stop().destroy();
		}
		LocationClient.setMockLocation(null);
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The location the location device reports from now on; lets one scan span (3 s) pass. */
	static void locateAt(double lat, double lng, String city, String address) {
		BDLocation l = new BDLocation();
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setRadius(30f);
		l.setCity(city);
		l.setAddrStr(address);
		LocationClient.setMockLocation(l);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	/**
	 * Logs in and opens the menu (AppCase hosts the ParentService it binds, as a device does); waits
	 * until the home tab has shown its page (HomePageFragment fails if its answer comes after the tab
	 * was left).
	 */
	MenuActivity2 menu() {
		logIn();
		MenuActivity2 menu = open(MenuActivity2.class, null);
		waitFor(() -> ((WebView) menu.findViewById(R.id.wv_homepage)).getUrl() != null);
		return menu;
	}

	/** From the menu's 我的 tab, taps the row and opens the screen it starts. */
	<T extends Activity> T fromMyTab(int row) {
		MenuActivity2 menu = menu();
		menu.findViewById(R.id.ll_my).performClick();
		idle();
		menu.findViewById(row).performClick();
		return next();
	}

	/** Opens the activity the app last started. */
	@SuppressWarnings("unchecked")
	<T extends Activity> T next() {
		Intent intent = shadowOf(app()).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		try {
			return (T) open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	<T extends Activity> T open(Class<T> type, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(type, intent);
		opened.add(c);
		return c.setup().get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static void waitToast(String text) {
		waitFor(() -> text.equals(toast()));
	}

	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static void tapRow(ListView list, int position) {
		list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
	}

	static void longPressRow(ListView list, int position) {
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position, 0);
	}

	/** Taps a view of the popup window shown last. */
	static void tapInPopup(int id) {
		PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
		assertNotNull("no popup", popup);
		popup.getContentView().findViewById(id).performClick();
	}
}
