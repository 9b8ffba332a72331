/*
 * Before the timer starts, the splash makes sure the database exists by calling createDataBase on
 * a helper and closing it at once. An IOException there is only printed, and the splash still
 * moves on. The delayed runnable and the touch handler share the handler and the visited field.
 * Whichever of them runs first starts the next screen, and the touch path cancels the other.
 */
package ru.prisaro.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import java.io.IOException;

import ru.prisaro.database.PrisaroDatabaseHelper;

/**
 * Splash screen. After 1500 ms, or on a touch, it opens CompassActivity if the "visited"
 * preference is true, otherwise SettingActivity, and finishes.
 */
public class HomeScreenActivity extends Activity {

	/**
	 * This is read in onCreate for the timer and read again on touch, so the touch path sees any
	 * newer value of the preference.
	 */
	Boolean visited;
	/**
	 * The Handler is created with the activity on the main thread, so the posted runnable runs on
	 * the UI thread.
	 */
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Together with FLAG_SHOW_WHEN_LOCKED, this lets the splash show over the lock screen and
		// keeps the screen on while it is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

		// On a first launch the key is absent and reads as false, so the timer opens
		// SettingActivity.
		visited = getSharedPreferences("myPrefs", MODE_PRIVATE).getBoolean("visited", false);

		// database instance
		try {

			PrisaroDatabaseHelper prisaroDatabaseHelper = new PrisaroDatabaseHelper(this);
			// The helper is closed straight after creation because this screen runs no queries of
			// its own.
			prisaroDatabaseHelper.createDataBase();
			prisaroDatabaseHelper.close();

		} catch (IOException e) {

			e.printStackTrace();
		}

		// Delay in milliseconds before the timer opens the next screen without a touch.
		int DELAY = 1500;
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {

				if (visited) {

					Intent intent = new Intent(HomeScreenActivity.this, CompassActivity.class);
					startActivity(intent);

				} else {

					Intent intent = new Intent(HomeScreenActivity.this, SettingActivity.class);
					startActivity(intent);

				}
				// Finishing removes the splash from the back stack, so Back from the next screen
				// does not return here.
				finish();

			}

		}, DELAY);

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The event is still passed to the views, but the method returns true whatever they did
		// with it.
		super.dispatchTouchEvent(ev);
		// A tap sends several events, and only the first opens the next screen.
		if (isFinishing()) {
			return true;
		}
		// Passing null removes every pending callback, so the timer cannot start a second copy of
		// the next screen.
		handler.removeCallbacksAndMessages(null);

		visited = getSharedPreferences("myPrefs", MODE_PRIVATE).getBoolean("visited", false);

		if (visited) {

			Intent intent = new Intent(HomeScreenActivity.this, CompassActivity.class);
			startActivity(intent);

		} else {

			Intent intent = new Intent(HomeScreenActivity.this, SettingActivity.class);
			startActivity(intent);

		}
		finish();

		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving the splash cancels the delayed start.
		handler.removeCallbacksAndMessages(null);
	}

}
