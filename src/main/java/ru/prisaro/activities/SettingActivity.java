/*
 * Presents a list of eight language flags. Tapping a row turns its position into a locale code,
 * applies it with PrisaroApplication.changeAppLocale and rebuilds the database through
 * PrisaroDatabaseHelper. It then opens InformationActivity if the "visitedCompass" preference is
 * true, or BirthActivity if it is not. The same preference decides whether the back button is
 * shown.
 */
package ru.prisaro.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.prisaro.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ru.prisaro.database.PrisaroDatabaseHelper;
import ru.prisaro.others.CustomListViewAdapter;
import ru.prisaro.others.PrisaroApplication;
import ru.prisaro.others.RowItem;

public class SettingActivity extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * The row position is used as the language index, so this order must match the cases in
	 * getLanguageToChange: index 0 is "ru" and index 7 is "zh_TW".
	 */
	public static final Integer[] images = { 
		R.drawable.russian, 
		R.drawable.english, 
		R.drawable.spanish,
		R.drawable.french, 
		R.drawable.german, 
		R.drawable.japonese, 
		R.drawable.chinese_simp,
		R.drawable.chinese_trad };

	ListView listView;
	List<RowItem> rowItems;
	ImageView backButton;
	Boolean compassVisited;
	private SharedPreferences myPrefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.list_view);

		myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
		// This is read once per creation. It decides both the back button's visibility and where a
		// tap on a language leads.
		compassVisited = myPrefs.getBoolean("visitedCompass", false);

		listView = (ListView) findViewById(R.id.list);

		rowItems = new ArrayList<RowItem>();
		// Each image gets one RowItem, in order, so list position i shows images[i].
		for (int i = 0; i < images.length; i++) {
			RowItem item = new RowItem(images[i]);
			rowItems.add(item);
		}

		CustomListViewAdapter adapter = new CustomListViewAdapter(this, R.layout.list_item, rowItems);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(this);

		backButton = (ImageView) findViewById(R.id.backButtonSelectLanugage);

		if (!compassVisited) {
			// INVISIBLE keeps the button's space in the layout, and no listener is attached, so it
			// cannot be tapped.
			backButton.setVisibility(View.INVISIBLE);
		} else {
			backButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(SettingActivity.this, InformationActivity.class);
					startActivity(intent);
				}
			});
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

		// change locale
		new PrisaroApplication().changeAppLocale(getLanguageToChange(position));

		// create new database
		try {
			// An IOException is only printed, so the app still moves to the next screen.
			PrisaroDatabaseHelper prisaroDatabaseHelper = new PrisaroDatabaseHelper(this);
			prisaroDatabaseHelper.createDataBase();
			prisaroDatabaseHelper.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (compassVisited) {
			Intent intent = new Intent(SettingActivity.this, InformationActivity.class);
			// FLAG_ACTIVITY_CLEAR_TOP: if InformationActivity is already in the task, the
			// activities above it are closed instead of a second copy being stacked.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else {
			Intent intent = new Intent(SettingActivity.this, BirthActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}

	}

	/**
	 * Maps a list position to a locale code. For example, position 2 gives "es", and any position
	 * outside 0 to 7 falls back to "en".
	 */
	private String getLanguageToChange(int position) {
		String s = null;
		switch (position) {
		case 0: {
			s = "ru";
			break;
		}

		case 1: {
			s = "en";
			break;
		}

		case 2: {
			s = "es";
			break;
		}

		case 3: {
			s = "fr";
			break;
		}

		case 4: {
			s = "de";
			break;
		}

		case 5: {
			s = "ja";
			break;
		}

		case 6: {
			// The two Chinese entries carry a region, "zh_CN" and "zh_TW", in underscore form.
			s = "zh_CN";
			break;
		}

		case 7: {
			s = "zh_TW";
			break;
		}

		// The list has exactly eight rows, so this branch is reached only if images grows without
		// a matching case.
		default: {
			s = "en";
			break;
		}
		}

		return s;
	}

}
