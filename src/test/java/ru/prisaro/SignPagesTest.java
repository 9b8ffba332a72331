/*
 * Robolectric tests of the zodiac and east-sign pages. open starts a page with the sign passed as
 * a string extra, the way CompassActivity does, and text returns the last HTML handed to a page's
 * WebView. Each test checks the title, image and text chosen for the sign, and that back starts
 * CompassActivity.
 */
package ru.prisaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.prisaro.TestSupport.next;
import static ru.prisaro.TestSupport.resId;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisaro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.prisaro.activities.CompassActivity;
import ru.prisaro.activities.EastCalendarActivity;
import ru.prisaro.activities.ZodiacActivity;

@RunWith(RobolectricTestRunner.class)
public class SignPagesTest {

	private static Activity open(Class<? extends Activity> page, String extra, String sign) {
		// The extra key must match the one the page reads: zodiacSign or eastCalendarSign.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), page).putExtra(extra, sign);
		return Robolectric.buildActivity(page, intent).setup().get();
	}

	private static String text(Activity page, int webView) {
		return shadowOf((WebView) page.findViewById(webView)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void zodiacPageShowsTheSignAndGoesBackToTheCompass() {
		Activity page = open(ZodiacActivity.class, "zodiacSign", "leo");
		// The key leo gives the title Leo, drawable leo, and a text that begins its dates.
		assertEquals("Leo", ((TextView) page.findViewById(R.id.zodiac_calender_sign)).getText().toString());
		assertEquals(R.drawable.leo, resId(((ImageView) page.findViewById(R.id.zodiac_calender_image)).getDrawable()));
		assertTrue(text(page, R.id.webViewZodiacCalender).contains("Leo (23 July"));
		page.findViewById(R.id.backButtonZodiacSign).performClick();
		assertEquals(CompassActivity.class.getName(), next(page));
	}

	@Test
	public void eastSignPageShowsTheSignAndGoesBackToTheCompass() {
		Activity page = open(EastCalendarActivity.class, "eastCalendarSign", "cock");
		// The key cock, which the database returns for the rooster year, is shown under the title
		// Rooster with drawable cock.
		assertEquals("Rooster", ((TextView) page.findViewById(R.id.east_calender_sign)).getText().toString());
		assertEquals(R.drawable.cock, resId(((ImageView) page.findViewById(R.id.east_calender_image)).getDrawable()));
		assertTrue(text(page, R.id.webViewEastCalender).contains("The Rooster"));
		page.findViewById(R.id.backButtonEastCalender).performClick();
		assertEquals(CompassActivity.class.getName(), next(page));
	}
}
