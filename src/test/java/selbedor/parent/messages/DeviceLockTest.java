/*
 * Drives the device-lock timer of the ParentService that AppCase hosts, using Robolectric. The
 * static helpers fake which activity tops the front task, advance the main looper by whole
 * seconds, seed the single ModelSettingSafe row and read the next activity the application
 * started. Each test first puts the app in front or behind with inFront or inBackground and then
 * idles, so the service's timed checks see that task state. The assertions then read the service's
 * location client, its backGroundTime field, the updater's wifi-only flag and the started intents.
 */
package selbedor.parent.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static selbedor.parent.messages.MessagesTest.app;
import static selbedor.parent.messages.MessagesTest.next;
import static selbedor.parent.messages.MessagesTest.startMenu;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.obdadex.selbedor.parent.ParentApplication;
import com.obdadex.selbedor.parent.R;
import com.umeng.update.UmengUpdateAgent;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import selbedor.parent.AppCase;
import selbedor.parent.activity.DeviceLockActivity;
import selbedor.parent.activity.MenuActivity2;
import selbedor.parent.activity.WelcomeActivity;
import selbedor.parent.model.ModelSettingSafe;
import selbedor.parent.service.ParentService;

/**
 * The device lock, with the location, in the ParentService that
 * AppCase hosts for each test.
 */
public class DeviceLockTest extends AppCase {

	/** The activity on top of the device's front task. */
	static void top(String pkg, String activity) {
		// Replaces the shadow ActivityManager's task list with one task whose top activity is the
		// given component, so the front task the service reads stays as set here until the next
		// call.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(pkg, activity);
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
	}

	static void inFront(Class<?> activity) {
		top(app().getPackageName(), activity.getName());
	}

	static void inBackground() {
		// A package other than the app's own, so the front task no longer belongs to the app.
		top("com.example.other", "com.example.other.Main");
	}

	static void idle(int seconds) {
		// Runs the main looper's posted and delayed tasks over that many seconds of fake clock,
		// which is how the tests let the service's timed loops fire.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	static void safe(String privacy, String wifi) throws Exception {
		// Deleting first leaves exactly one ModelSettingSafe row, so whichever row the app reads
		// carries the given privacy and wifi flags.
		ParentApplication.getDbUtils().deleteAll(ModelSettingSafe.class);
		ParentApplication.getDbUtils().save(new ModelSettingSafe("0", privacy, wifi));
	}

	static Intent started() {
		return shadowOf(app()).getNextStartedActivity();
	}

	@Test
	public void backAfterAMinuteInTheBackgroundShowsTheLockThatOnlyUnlockingPasses() throws Exception {
		logIn();
		inFront(MenuActivity2.class);
		ActivityController<MenuActivity2> menu = startMenu();
		idle(3);
		assertTrue(service.get().mLocationClient.isStarted());// location runs while in front

		inBackground();
		// 61 seconds behind is past the minute the test name states, so coming back to front must
		// raise the lock.
		idle(61);
		assertFalse(service.get().mLocationClient.isStarted());
		inFront(MenuActivity2.class);
		idle(2);
		ActivityController<DeviceLockActivity> lock = next(menu.get(), DeviceLockActivity.class);
		// Back alone must not dismiss the lock; only the unlock button finishes it and resets
		// backGroundTime to 0.
		lock.get().onBackPressed();
		assertFalse(lock.get().isFinishing());
		lock.get().findViewById(R.id.adl_bt_unlock).performClick();
		assertTrue(lock.get().isFinishing());
		assertEquals(0, service.get().backGroundTime);
		lock.pause().stop().destroy();
		menu.pause().stop().destroy();
	}

	@Test
	public void destroyingTheServiceEndsItsLoopsAndStopsLocation() {
		inFront(MenuActivity2.class);
		idle(3);
		// The destroyed instance is kept so its location client can still be checked after 6 idle
		// seconds, time in which a loop still running could restart it.
		ParentService destroyed = service.get();
		assertTrue(destroyed.mLocationClient.isStarted());
		service.destroy();
		idle(6);
		assertFalse(destroyed.mLocationClient.isStarted());// no heartbeat starts it again
	}

	@Test
	public void lockSkipsTheWelcomeScreenOpensOnceUntilUnlockedNeedsPrivacyAndPassesTheWifiSetting()
			throws Exception {
		safe("1", "1");
		inBackground();
		idle(61);
		assertTrue(UmengUpdateAgent.isUpdateOnlyWifi());
		// WelcomeActivity in front after a minute behind must start nothing.
		inFront(WelcomeActivity.class);
		idle(2);
		assertNull(started());// never over the welcome screen

		inBackground();
		idle(61);
		inFront(MenuActivity2.class);
		idle(2);
		assertEquals(DeviceLockActivity.class.getName(), started().getComponent().getClassName());
		inBackground();
		idle(61);
		// With DeviceLockActivity already on top, a second minute behind must not start another
		// lock.
		inFront(DeviceLockActivity.class);
		idle(2);
		assertNull(started());// one lock at a time
		// The unlock click here ends the locked section before the flags are changed to privacy
		// off.
		ActivityController<DeviceLockActivity> lock = Robolectric.buildActivity(DeviceLockActivity.class).setup();
		lock.get().findViewById(R.id.adl_bt_unlock).performClick();
		lock.pause().stop().destroy();

		// Privacy and wifi both off: the same minute behind must clear the updater's wifi-only
		// flag and raise no lock.
		safe("0", "0");
		inBackground();
		idle(61);
		assertFalse(UmengUpdateAgent.isUpdateOnlyWifi());
		inFront(MenuActivity2.class);
		idle(2);
		assertNull(started());// privacy protection off: no lock
	}
}
