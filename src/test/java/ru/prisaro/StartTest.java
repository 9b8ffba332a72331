/*
 * Robolectric tests of HomeScreenActivity, the launcher screen. It copies the database on creation
 * and, after a delay, starts the next screen and finishes. On an install that has already been
 * visited, a touch goes straight to the compass. The delayed start must not fire once the screen
 * has been left by a tap or destroyed.
 */
package ru.prisaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ru.prisaro.TestSupport.next;
import static ru.prisaro.TestSupport.prefs;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;


import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.prisaro.activities.CompassActivity;
import ru.prisaro.activities.HomeScreenActivity;
import ru.prisaro.activities.SettingActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherCopiesTheDatabaseAndOpensSettingsAfterTheDelayOnAFirstRun() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage("com.prisaro");
		assertEquals(HomeScreenActivity.class.getName(), launch.getComponent().getClassName());
		Activity home = Robolectric.buildActivity(HomeScreenActivity.class, launch).setup().get();
		// A non-empty file shows the database was copied during setup, before any delay passes.
		assertTrue(context.getDatabasePath("prisaro").length() > 0);

		// Idling 1400 ms and then 100 more brackets the delay: nothing has started by 1400, and
		// SettingActivity has started by 1500, because visited is unset on a first run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
		assertEquals(null, shadowOf(home).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(SettingActivity.class.getName(), next(home));
		assertTrue(home.isFinishing());
	}

	@Test
	public void touchOpensTheCompassOnceVisited() {
		Activity home = Robolectric.setupActivity(HomeScreenActivity.class);
		// visited is stored after setup, so the touch handler must read it at tap time, not at
		// creation.
		prefs().edit().putBoolean("visited", true).commit();

		long now = SystemClock.uptimeMillis();
		// Down and up at the same point and time make one complete tap.
		home.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		home.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		assertEquals(CompassActivity.class.getName(), next(home));
		assertTrue(home.isFinishing());

		// The tap opens one screen, and the delayed start no longer fires
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(null, shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void leavingTheSplashCancelsTheDelayedStart() {
		// The activity is destroyed without a tap, so the pending start must be removed along with
		// it.
		Activity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().pause().stop().destroy().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(null, shadowOf(home).getNextStartedActivity());
	}
}
