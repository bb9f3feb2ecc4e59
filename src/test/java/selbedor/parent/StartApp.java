/*
 * Launches the app under Robolectric against a freshly started in-process server and prints the
 * texts the resulting screen shows. The server's first place is fed to LocationClient as a mock
 * GPS fix, and ParentService is hosted so that a bind can succeed. The package's launch intent
 * then names the first activity, which is built and set up. After three seconds of main-looper
 * time, an activity it started is built in turn and idled two more seconds. Last, the decor view
 * of the activity reached is walked depth-first.
 */
package selbedor.parent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * The README's start command (not one of the tests): starts the stand-in server, launches the
 * manifest's launcher activity against it, idles past the welcome delay and prints the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// The port comes from the system property "port"; 0 lets the server pick a free one.
		StandInServer server = StandInServer.start(Integer.getInteger("port", 0));
		// The app reads its server base from this property, so it must be set before any activity
		// is built.
		System.setProperty("selbedor.server", server.base());
		// the location device reports the stand-in's first place
		Map<String, String> place = server.places.get(0);
		BDLocation here = new BDLocation();
		here.setLatitude(Double.parseDouble(place.get("lat")));
		here.setLongitude(Double.parseDouble(place.get("lng")));
		here.setCity(place.get("city"));
		here.setAddrStr(place.get("district") + place.get("name"));
		here.setLocType(BDLocation.TypeGpsLocation);
		LocationClient.setMockLocation(here);
		// Hosting comes before the launch, so a bind made while starting up receives the service's
		// binder.
		AppCase.hostParentService();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// Only one hop is followed: a screen that the second activity starts is not built.
		Intent next = shadowOf(activity).getNextStartedActivity();
		if (next != null) {
			activity = Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		}
		System.out.println("Screen: " + activity.getClass().getName());
		print(activity.getWindow().getDecorView());
		server.stop();
	}

	private static void print(View view) {
		// isShown is false when this view or any ancestor is not visible, so hidden subtrees are
		// skipped whole.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
