/*
 * Helpers the screen tests share. prefs opens the myPrefs file the screens use, next takes the
 * last started intent and asserts that the manifest resolves it, and resId gives the resource a
 * drawable was created from.
 */
package ru.prisaro;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import org.robolectric.RuntimeEnvironment;

/** Small helpers shared by the screen tests. */
final class TestSupport {

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
	}

	/** The class name of the screen that the activity started last, which the manifest must declare. */
	static String next(Activity activity) {
		// The returned intent is consumed, so a later call does not see it again; the tests use
		// this to assert null when nothing else started.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull(activity.getPackageManager().resolveActivity(intent, 0));
		return intent.getComponent().getClassName();
	}

	static int resId(Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}
}
