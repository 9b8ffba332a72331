/*
 * Robolectric tests of the direction list. open copies the database and stores kuaNumber and
 * genderName, then starts DirectionActivity, which builds one row per direction inside
 * linear_scroll. The tests check the kua header, the eight rows, and the path from a row's
 * question icon to the full description and back.
 */
package ru.prisaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.prisaro.TestSupport.next;
import static ru.prisaro.TestSupport.prefs;
import static ru.prisaro.TestSupport.resId;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisaro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.prisaro.activities.CompassActivity;
import ru.prisaro.activities.DirectionActivity;
import ru.prisaro.activities.DirectionDescActivity;
import ru.prisaro.database.PrisaroDatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class DirectionsTest {

	/** Stores the kua as CompassActivity does before it opens the list. */
	private static Activity open(int kua, String genderName) throws Exception {
		new PrisaroDatabaseHelper(RuntimeEnvironment.getApplication()).createDataBase();
		prefs().edit().putInt("kuaNumber", kua).putString("genderName", genderName).commit();
		return Robolectric.setupActivity(DirectionActivity.class);
	}

	private static ViewGroup row(Activity list, int index) {
		return (ViewGroup) ((ViewGroup) list.findViewById(R.id.linear_scroll)).getChildAt(index);
	}

	/** Checks a row's sign count and image, its heading and the start of its side text. */
	private static void assertRow(ViewGroup row, int signs, int signImage, String heading, String text) {
		// Layout as navigated here: child 0 of a row holds the sign row and the heading
		// "Name,Direction", and child 1 holds the description and, at index 1, the question icon.
		ViewGroup first = (ViewGroup) row.getChildAt(0);
		ViewGroup signRow = (ViewGroup) first.getChildAt(0);
		assertEquals(signs, signRow.getChildCount());
		assertEquals(signImage, resId(((ImageView) signRow.getChildAt(0)).getDrawable()));
		assertEquals(heading, ((TextView) first.getChildAt(1)).getText().toString());
		TextView description = (TextView) ((ViewGroup) row.getChildAt(1)).getChildAt(0);
		assertTrue(description.getText().toString().startsWith(text));
		// The list shows only the first two lines of each text; the full text is on
		// DirectionDescActivity.
		assertEquals(2, description.getMaxLines());
	}

	@Test
	public void listShowsTheKuaAndEveryDirectionAndOpensItsText() throws Exception {
		Activity list = open(1, "male");
		// getCompoundDrawables returns left, top, right, bottom, so index 1 is the top drawable.
		assertEquals(R.drawable._1, resId(((Button) list.findViewById(R.id.btn_kuaNumberOnly)).getCompoundDrawables()[1]));
		assertTrue(((TextView) list.findViewById(R.id.description_text)).getText().toString().startsWith("Kua 1 "));
		assertEquals(8, ((ViewGroup) list.findViewById(R.id.linear_scroll)).getChildCount());
		// For kua 1, N is Defence with one plus, NE Problems with two minus and SE Success with
		// four plus, matching values 1, -2 and 4 in DatabaseOperationsTest.
		assertRow(row(list, 0), 1, R.drawable.plus, "Defence,N", "Defence.");
		assertRow(row(list, 1), 2, R.drawable.minus, "Problems,NE", "Problems.");
		assertRow(row(list, 3), 4, R.drawable.plus, "Success,SE", "Success.");

		// The question icon of SW (torment) opens its whole text, whose back returns to the list
		((ViewGroup) row(list, 5).getChildAt(1)).getChildAt(1).performClick();
		Intent intent = shadowOf(list).getNextStartedActivity();
		// SW has value -4 for kua 1, and the icon passes it as the side extra, which leads to the
		// worst-direction text.
		assertEquals(-4, intent.getIntExtra("side", 0));
		// The captured intent is used to build the activity so that its side extra reaches the new
		// screen.
		Activity text = Robolectric.buildActivity(DirectionDescActivity.class, intent).setup().get();
		WebView webView = (WebView) text.findViewById(R.id.webViewDirection);
		assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("Your worst direction."));
		text.findViewById(R.id.backButtonDirectionDesc).performClick();
		assertEquals(DirectionActivity.class.getName(), next(text));

		list.findViewById(R.id.back_button).performClick();
		assertEquals(CompassActivity.class.getName(), next(list));
	}

	@Test
	public void kuaFiveShowsItsImageWithTheRowsOfKuaTwoOrEight() throws Exception {
		// Kua 5 keeps its own image _5, while the description and rows come from kua 2 for a man
		// and kua 8 for a woman.
		Activity male = open(5, "male");
		assertEquals(R.drawable._5, resId(((Button) male.findViewById(R.id.btn_kuaNumberOnly)).getCompoundDrawables()[1]));
		assertTrue(((TextView) male.findViewById(R.id.description_text)).getText().toString().startsWith("Kua 2 "));
		// Under kua 2, N is Torment with four minus icons; under kua 8 below, it is Problems with
		// two.
		assertRow(row(male, 0), 4, R.drawable.minus, "Torment,N", "Torment.");

		Activity female = open(5, "female");
		assertTrue(((TextView) female.findViewById(R.id.description_text)).getText().toString().startsWith("Kua 8 "));
		assertRow(row(female, 0), 2, R.drawable.minus, "Problems,N", "Problems.");
	}
}
