package selbedor.parent.orders;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdadex.selbedor.parent.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import selbedor.parent.AppCase;

/** Shared steps of the orders tests: screens started here are destroyed after each test. */
abstract class OrdersCase extends AppCase {

	private final List<ActivityController<?>> started = new ArrayList<>();

	@After
	public void closeScreens() {
		for (ActivityController<?> c : started) {
			c.pause().stop().destroy();
		}
		PaidBilling.paid = false;
	}

	<T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		started.add(c);
		return c.get();
	}

	<T extends Activity> T start(Class<T> type, String key, String value) {
		return start(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra(key, value));
	}

	/** The screen the given one started last, started as the system would. */
	@SuppressWarnings("unchecked")
	<T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
		return start(type, intent);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static String toast() {
		CharSequence t = ShadowToast.getTextOfLatestToast();
		return t == null ? null : t.toString();
	}

	static void waitToast(String text) {
		waitFor(() -> text.equals(toast()));
	}

	/** Taps the left button (确认) of the confirm popup last shown. */
	static void confirm() {
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.pmd_leftbt).performClick();
	}

	/** Row i of a list under a pull-to-refresh header, as the list draws it. */
	static View row(ListView list, int i) {
		return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
	}

	static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount();
	}
}
