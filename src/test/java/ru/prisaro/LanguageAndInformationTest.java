/*
 * Robolectric tests of the language settings list and the information page. The visitedCompass
 * preference decides whether the settings back button shows and where a pick leads: BirthActivity
 * on a first run, InformationActivity after the compass has been seen. Picking a language changes
 * the app's resources, so screens created afterwards show that language.
 */
package ru.prisaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.prisaro.TestSupport.next;
import static ru.prisaro.TestSupport.prefs;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;

import com.prisaro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.prisaro.activities.BirthActivity;
import ru.prisaro.activities.CompassActivity;
import ru.prisaro.activities.InformationActivity;
import ru.prisaro.activities.SettingActivity;

@RunWith(RobolectricTestRunner.class)
public class LanguageAndInformationTest {

	private static void pick(Activity setting, int position) {
		ListView list = (ListView) setting.findViewById(R.id.list);
		// performItemClick does not build a row, so the row view comes from the adapter first and
		// is passed with its position as both position and id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void firstRunPickSwitchesLanguageAndOpensBirthData() {
		Activity setting = Robolectric.setupActivity(SettingActivity.class);
		// On a first run there is nowhere to go back to, so the back button is invisible.
		assertEquals(View.INVISIBLE, setting.findViewById(R.id.backButtonSelectLanugage).getVisibility());
		assertEquals(8, ((ListView) setting.findViewById(R.id.list)).getAdapter().getCount());

		pick(setting, 0); // Русский
		assertEquals(BirthActivity.class.getName(), next(setting));
		Activity birth = Robolectric.setupActivity(BirthActivity.class);
		// This BirthActivity is created after the pick, so its button text already shows the new
		// language.
		assertEquals("Прочитать и выбрать направление",
				((Button) birth.findViewById(R.id.btnReadAndChoose)).getText().toString());
	}

	@Test
	public void afterTheCompassBackAndPickOpenInformation() {
		// Setting visitedCompass before setup makes the back button visible and sends picks to
		// InformationActivity.
		prefs().edit().putBoolean("visitedCompass", true).commit();
		Activity setting = Robolectric.setupActivity(SettingActivity.class);
		View back = setting.findViewById(R.id.backButtonSelectLanugage);
		assertEquals(View.VISIBLE, back.getVisibility());
		back.performClick();
		assertEquals(InformationActivity.class.getName(), next(setting));

		pick(setting, 4); // Deutsch
		assertEquals(InformationActivity.class.getName(), next(setting));
		// The app's resources now give the German word for female.
		assertEquals("Frau", setting.getResources().getString(R.string.female));
	}

	@Test
	public void informationShowsItsTextAndOpensLanguageAndCompass() {
		Activity information = Robolectric.setupActivity(InformationActivity.class);
		WebView webView = (WebView) information.findViewById(R.id.webViewInformation);
		// Checks only that the WebView received the raw text, not how it renders.
		assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("Kua number"));

		information.findViewById(R.id.changeLanguageButton).performClick();
		assertEquals(SettingActivity.class.getName(), next(information));
		information.findViewById(R.id.backButtonInformation).performClick();
		assertEquals(CompassActivity.class.getName(), next(information));
	}
}
