/*
 * Robolectric tests of the birth data screen: they set gender and date on BirthActivity, press the
 * read-and-choose button and check what lands in the shared preferences and which screen starts
 * next. The preferences outlive each activity within a test, so a second BirthActivity shows what
 * the first one stored. Dates outside the accepted range are expected to be replaced by today's
 * date.
 */
package ru.prisaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ru.prisaro.TestSupport.next;
import static ru.prisaro.TestSupport.prefs;
import static ru.prisaro.TestSupport.resId;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;

import com.prisaro.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.prisaro.activities.BirthActivity;
import ru.prisaro.activities.CompassActivity;

@RunWith(RobolectricTestRunner.class)
public class BirthDataTest {

	/**
	 * Gender is toggled only when asked; untoggled, the stored gender is expected to be "M".
	 * DatePicker months are zero-based, as in Calendar.
	 */
	private static Activity choose(int year, int month, int day, boolean switchGender) {
		Activity birth = Robolectric.setupActivity(BirthActivity.class);
		if (switchGender) {
			birth.findViewById(R.id.imageSelectGender).performClick();
		}
		((DatePicker) birth.findViewById(R.id.datePicker)).updateDate(year, month, day);
		birth.findViewById(R.id.btnReadAndChoose).performClick();
		return birth;
	}

	@Test
	public void readAndChooseStoresTheBirthDataAndOpensTheCompass() {
		Activity birth = choose(1990, Calendar.MARCH, 5, true);
		SharedPreferences prefs = prefs();
		// Example: MARCH is index 2, so dob and formattedDOB show month 03 while the stored month
		// int stays 2.
		assertEquals("05.03.1990", prefs.getString("dob", null));
		assertEquals("1990-03-05", prefs.getString("formattedDOB", null));
		assertEquals("F", prefs.getString("gender", null));
		assertEquals(5, prefs.getInt("day", 0));
		assertEquals(2, prefs.getInt("month", 0));
		assertEquals(1990, prefs.getInt("year", 0));
		assertTrue(prefs.getBoolean("visited", false));
		assertEquals(CompassActivity.class.getName(), next(birth));

		// Opened again, the screen shows the stored date and gender, and the image switches back
		Activity again = Robolectric.setupActivity(BirthActivity.class);
		DatePicker datePicker = (DatePicker) again.findViewById(R.id.datePicker);
		assertEquals(1990, datePicker.getYear());
		assertEquals(5, datePicker.getDayOfMonth());
		// choose toggled once to female, so the reopened screen shows drawable f, and one more
		// click switches it to m.
		assertEquals(R.drawable.f, resId(again.findViewById(R.id.imageSelectGender).getBackground()));
		again.findViewById(R.id.imageSelectGender).performClick();
		assertEquals(R.drawable.m, resId(again.findViewById(R.id.imageSelectGender).getBackground()));

		// The spinners' text is white
		Resources system = Resources.getSystem();
		// The day spinner and its text field have no public ids, so they are looked up by the
		// framework's internal names "day" and "numberpicker_input".
		ViewGroup daySpinner = (ViewGroup) datePicker.findViewById(system.getIdentifier("day", "id", "android"));
		EditText dayText = (EditText) daySpinner.findViewById(system.getIdentifier("numberpicker_input", "id", "android"));
		assertEquals(Color.WHITE, dayText.getCurrentTextColor());
	}

	@Test
	public void dateOutsideTheSupportedRangeFallsBackToToday() {
		Calendar today = Calendar.getInstance();
		// 1929-02-09 lies below the accepted range and 2022-02-01 above it, while 2022-01-31 is
		// kept, so the upper bound falls between those two days.
		choose(1929, Calendar.FEBRUARY, 9, false);
		assertEquals(today.get(Calendar.YEAR), prefs().getInt("year", 0));
		assertEquals(today.get(Calendar.MONTH), prefs().getInt("month", 0));
		assertEquals(today.get(Calendar.DAY_OF_MONTH), prefs().getInt("day", 0));
		assertEquals("M", prefs().getString("gender", null));

		choose(2022, Calendar.FEBRUARY, 1, false);
		assertEquals(today.get(Calendar.YEAR), prefs().getInt("year", 0));
		choose(2022, Calendar.JANUARY, 31, false);
		assertEquals("2022-01-31", prefs().getString("formattedDOB", null));
	}
}
