/*
 * Robolectric tests of the compass screen. open copies the database, stores the birth data as
 * BirthActivity would and registers an orientation sensor before setupActivity, so the sensor
 * already exists when the activity is created. read then sends one fake sensor event and checks
 * the direction image, heading text and sign row that reading produces. The tests also check the
 * kua, zodiac and east-sign images derived from the stored date, and the screen each control
 * opens.
 */
package ru.prisaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.prisaro.TestSupport.next;
import static ru.prisaro.TestSupport.prefs;
import static ru.prisaro.TestSupport.resId;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisaro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import ru.prisaro.activities.BirthActivity;
import ru.prisaro.activities.CompassActivity;
import ru.prisaro.activities.DirectionActivity;
import ru.prisaro.activities.EastCalendarActivity;
import ru.prisaro.activities.InformationActivity;
import ru.prisaro.activities.ZodiacActivity;
import ru.prisaro.database.PrisaroDatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class CompassTest {

	/**
	 * The sensor registered by the latest open; read addresses its events to it, so open must run
	 * first.
	 */
	private Sensor sensor;

	/** Stores the birth data as BirthActivity does and opens the compass with an orientation sensor. */
	private Activity open(String dob, String formattedDOB, String gender) throws Exception {
		new PrisaroDatabaseHelper(RuntimeEnvironment.getApplication()).createDataBase();
		prefs().edit().putString("dob", dob).putString("formattedDOB", formattedDOB)
				.putString("gender", gender).commit();
		// An orientation event carries the azimuth in values[0], which read fills; the other two
		// values stay 0.
		sensor = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		shadowOf(sensorManager()).addSensor(sensor);
		return Robolectric.setupActivity(CompassActivity.class);
	}

	private static SensorManager sensorManager() {
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}

	private void read(Activity compass, float azimuth, int directionImage, String heading, int signImage, int signs) {
		shadowOf(sensorManager()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensor).setValues(new float[] { azimuth, 0, 0 }).setTimestamp(1).build());
		// The direction image, heading and sign row are all expected to change on a single event.
		assertEquals(directionImage, resId(((ImageView) compass.findViewById(R.id.directionImage)).getDrawable()));
		assertEquals(heading, ((TextView) compass.findViewById(R.id.resultText)).getText().toString());
		LinearLayout signRow = (LinearLayout) compass.findViewById(R.id.signLinearLayout);
		assertEquals(signs, signRow.getChildCount());
		// The count gives how many plus or minus icons appear; only the first icon's image is
		// checked, since they are expected to be alike.
		assertEquals(signImage, resId(((ImageView) signRow.getChildAt(0)).getDrawable()));
	}

	private static ImageView compassView(Activity compass) {
		return (ImageView) ((LinearLayout) compass.findViewById(R.id.img_compass_layout)).getChildAt(0);
	}

	@Test
	public void showsTheKuaSignsAndEachReadingAndOpensEveryScreen() throws Exception {
		// 20 Jan 1985 lies in the lunar year 1984: male kua 7, aquarius, rat
		Activity compass = open("20.01.1985", "1985-01-20", "M");
		assertEquals("20.01.1985, ", ((TextView) compass.findViewById(R.id.date)).getText().toString());
		assertEquals("Male >", ((TextView) compass.findViewById(R.id.gender)).getText().toString());
		assertEquals(R.drawable.kua_7, resId(((Button) compass.findViewById(R.id.btn_kuaNumber)).getCompoundDrawables()[0]));
		assertEquals(R.drawable.compass_7, resId(compassView(compass).getDrawable()));
		assertEquals(R.drawable.aquarius, resId(((ImageView) compass.findViewById(R.id.img_zodicCalendarSign)).getDrawable()));
		assertEquals(R.drawable.rat, resId(((ImageView) compass.findViewById(R.id.img_eastCalendarSign)).getDrawable()));
		assertTrue(prefs().getBoolean("visitedCompass", false));

		// For kua 7, azimuth 45 gives NE, Harmony and two plus icons, and the compass image is
		// expected at 315 degrees.
		read(compass, 45, R.drawable.ne, "Harmony", R.drawable.plus, 2);
		assertEquals(315f, compassView(compass).getRotation(), 0);
		read(compass, 200.7f, R.drawable.s, "Problems", R.drawable.minus, 2);
		// The fraction of 200.7 is dropped, so the rotation is 200; CompassView.updateData takes
		// an int angle.
		assertEquals(200f, compassView(compass).getRotation(), 0);
		// North is Failure with one minus icon for this kua, and the image is expected at 350.
		read(compass, 350, R.drawable.n, "Failure", R.drawable.minus, 1);
		assertEquals(350f, compassView(compass).getRotation(), 0);

		// Each sign image passes its sign to the page it opens as a string extra: rat under
		// eastCalendarSign, aquarius under zodiacSign.
		compass.findViewById(R.id.img_eastCalendarSign).performClick();
		Intent east = shadowOf(compass).getNextStartedActivity();
		assertEquals(EastCalendarActivity.class.getName(), east.getComponent().getClassName());
		assertEquals("rat", east.getStringExtra("eastCalendarSign"));
		compass.findViewById(R.id.img_zodicCalendarSign).performClick();
		Intent zodiac = shadowOf(compass).getNextStartedActivity();
		assertEquals(ZodiacActivity.class.getName(), zodiac.getComponent().getClassName());
		assertEquals("aquarius", zodiac.getStringExtra("zodiacSign"));
		compass.findViewById(R.id.img_information).performClick();
		assertEquals(InformationActivity.class.getName(), next(compass));
		// Both the kua button and the kuaNumber view return to BirthActivity so the birth data can
		// be entered again.
		compass.findViewById(R.id.btn_kuaNumber).performClick();
		assertEquals(BirthActivity.class.getName(), next(compass));
		compass.findViewById(R.id.kuaNumber).performClick();
		assertEquals(BirthActivity.class.getName(), next(compass));
		compass.findViewById(R.id.result).performClick();
		assertEquals(DirectionActivity.class.getName(), next(compass));
		// Opening the list is expected to store kuaNumber 7 and genderName male, the values
		// DirectionsTest stores before starting DirectionActivity.
		assertEquals(7, prefs().getInt("kuaNumber", 0));
		assertEquals("male", prefs().getString("genderName", null));
	}

	@Test
	public void kuaFiveShowsItsButtonWithTheCompassOfKuaEightForAWoman() throws Exception {
		// 5 Mar 1990, female: kua 5
		Activity compass = open("05.03.1990", "1990-03-05", "F");
		assertEquals("Female >", ((TextView) compass.findViewById(R.id.gender)).getText().toString());
		assertEquals(R.drawable.kua_5, resId(((Button) compass.findViewById(R.id.btn_kuaNumber)).getCompoundDrawables()[0]));
		// Kua 5 keeps its own button image, but the compass and the readings below follow kua 8
		// for a woman: S at 180 is Failure with one minus, SW at 225 Success with four plus.
		assertEquals(R.drawable.compass_8, resId(compassView(compass).getDrawable()));
		read(compass, 180, R.drawable.s, "Failure", R.drawable.minus, 1);
		read(compass, 225, R.drawable.sw, "Success", R.drawable.plus, 4);
	}
}
