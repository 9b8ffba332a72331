/*
 * Lets the user pick a birth date and a gender, restores both from the "myPrefs" preferences, and
 * saves them when the button is pressed before opening CompassActivity. onCreate loads the stored
 * values into the year, month, day and gender fields and shows them in the picker and the gender
 * image. The image's click handler toggles gender, and the button's handler reads the picker back,
 * keeps the date within a fixed range, and builds two date strings. The button handler then writes
 * everything back to the same preferences file.
 */
package ru.prisaro.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisaro.R;

import java.lang.reflect.Method;
import java.util.Calendar;

@SuppressLint("NewApi")
public class BirthActivity extends Activity {

	private SharedPreferences myPrefs;
	Button BtnDate, readAndChoose;
	TextView displayDate;
	ImageView selectGender;
	LinearLayout datePickerLayout;
	DatePicker datePicker;
	static final int DATE_DIALOG_ID = 0;
	int year, month, day;
	/**
	 * Holds either "M" or "F". The image toggle changes it, and the button handler saves it.
	 */
	String gender;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.activity_birth);
		Calendar cal = Calendar.getInstance();
		myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
		// With nothing stored yet, the screen starts at "M" and today's date, where the month is
		// zero-based as Calendar.MONTH returns it.
		gender = myPrefs.getString("gender", "M");
		day = myPrefs.getInt("day", cal.get(Calendar.DAY_OF_MONTH));
		month = myPrefs.getInt("month", cal.get(Calendar.MONTH));
		year = myPrefs.getInt("year", cal.get(Calendar.YEAR));

		selectGender = (ImageView) findViewById(R.id.imageSelectGender);
		datePicker = (DatePicker) findViewById(R.id.datePicker);
		datePickerLayout = (LinearLayout) findViewById(R.id.datePickerLayout);

		if (gender.equals("M")) {
			selectGender.setBackgroundResource(R.drawable.m);
		} else {
			selectGender.setBackgroundResource(R.drawable.f);
		}

		// No change listener is passed, so the picker's value is read only when the button is
		// pressed.
		datePicker.init(year, month, day, null);

		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		// smallestScreenWidthDp exists only from API 13, so the size check below is guarded by
		// this version test.
		if (currentapiVersion >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Configuration config = getResources().getConfiguration();
			// Hide the calendar view of the date picker on small screens
			if (config.smallestScreenWidthDp < 480) {
				try {
					// setCalendarViewShown is looked up by reflection. If the lookup or call
					// throws, the exception is swallowed and the picker keeps its default calendar
					// view.
					Method m = datePicker.getClass().getMethod(
							"setCalendarViewShown", boolean.class);
					m.invoke(datePicker, false);

				} catch (Exception error) {

				}
			}
			// Make the text of the day, month and year spinners white
			if (currentapiVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

				// Each spinner is found through the framework's internal id names, looked up in
				// the system resources rather than the app's R class.
				ViewGroup dayChildpicker = (ViewGroup) datePicker
						.findViewById(Resources.getSystem().getIdentifier(
								"day", "id", "android"));
				ViewGroup monthChildpicker = (ViewGroup) datePicker
						.findViewById(Resources.getSystem().getIdentifier(
								"month", "id", "android"));

				ViewGroup yearChildpicker = (ViewGroup) datePicker
						.findViewById(Resources.getSystem().getIdentifier(
								"year", "id", "android"));

				EditText dayET = (EditText) dayChildpicker
						.findViewById(Resources
								.getSystem()
								.getIdentifier("numberpicker_input", "id",
										"android"));
				EditText monthET = (EditText) monthChildpicker
						.findViewById(Resources
								.getSystem()
								.getIdentifier("numberpicker_input", "id",
										"android"));
				EditText yearET = (EditText) yearChildpicker
						.findViewById(Resources
								.getSystem()
								.getIdentifier("numberpicker_input", "id",
										"android"));

				dayET.setTextColor(Color.WHITE);
				monthET.setTextColor(Color.WHITE);
				yearET.setTextColor(Color.WHITE);
			}
		}
		selectGender.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (gender.equals("M")) {
					selectGender.setBackgroundResource(R.drawable.f);
					gender = "F";
				} else {
					selectGender.setBackgroundResource(R.drawable.m);
					gender = "M";
				}

			}
		});

		
		readAndChoose = (Button) findViewById(R.id.btnReadAndChoose);
		readAndChoose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing focus applies any value still being typed into a spinner field before
				// the getters below read it.
				datePicker.clearFocus();
				year = datePicker.getYear();
				month = datePicker.getMonth();
				day = datePicker.getDayOfMonth();
				Calendar enteredDOB = Calendar.getInstance();
				enteredDOB.set(year, month, day);
				Calendar dobEndLimit = Calendar.getInstance();
				// Each limit keeps the current time of day, as the entered date does, so the check
				// compares calendar dates.
				dobEndLimit.set(2022, Calendar.JANUARY, 31);
				Calendar dobStartLimit = Calendar.getInstance();
				dobStartLimit.set(1929, Calendar.FEBRUARY, 10);
				// Dates outside the supported range fall back to today
				if ((enteredDOB.getTime().before(dobStartLimit.getTime()))
						|| (enteredDOB.getTime().after(dobEndLimit.getTime()))) {
					// cal was captured when onCreate ran, so the fallback is the date at that
					// moment, not the date of the click.
					day = cal.get(Calendar.DAY_OF_MONTH);
					month = cal.get(Calendar.MONTH);
					year = cal.get(Calendar.YEAR);
				}
				String text, formattedText;
				// The month is zero-based, so month < 9 means a displayed month below 10. Each
				// branch zero-pads only the parts that need it. For example, day 5 with month 2
				// gives "05.03.1990" and "1990-03-05", while day 15 with month 10 takes the last
				// branch and gives "15.11.1990" and "1990-11-15".
				if (day < 10 && month < 9) {
					text = "0" + day + ".0" + (month + 1) + "." + year;
					formattedText = year + "-" + "0" + (month + 1) + "-" + "0"
							+ day;
				} else if (day < 10) {
					text = "0" + day + "." + (month + 1) + "." + year;
					formattedText = year + "-" + (month + 1) + "-" + "0" + day;
				} else if (month < 9) {
					text = day + "." + "0" + (month + 1) + "." + year;
					formattedText = year + "-" + "0" + (month + 1) + "-" + day;
				} else {
					text = day + "." + (month + 1) + "." + year;
					formattedText = year + "-" + (month + 1) + "-" + day;
				}
				SharedPreferences myPrefs = getSharedPreferences("myPrefs",
						MODE_PRIVATE);
				SharedPreferences.Editor prefsEditor = myPrefs.edit();
				// "dob" stores the day.month.year form and "formattedDOB" stores the
				// year-month-day form. The raw ints are stored too, so the next onCreate can
				// restore the picker.
				prefsEditor.putString("dob", text);
				prefsEditor.putString("formattedDOB", formattedText);
				prefsEditor.putString("gender", gender);
				prefsEditor.putInt("day", day);
				prefsEditor.putInt("month", month);
				prefsEditor.putInt("year", year);
				prefsEditor.putBoolean("visited", true);
				// commit writes synchronously, so the values are stored before CompassActivity
				// starts.
				prefsEditor.commit();

				Intent i = new Intent(BirthActivity.this, CompassActivity.class);
				startActivity(i);
			}
		});

	}

}
