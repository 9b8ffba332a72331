/*
 * Shows the kua information page full screen with no title bar: a WebView renders the HTML text
 * from res/raw/kuainfo over the layout's own background, and two buttons start the language
 * settings screen or the compass screen. Neither listener calls finish(), so this screen stays in
 * the back stack under the one it starts.
 */
package ru.prisaro.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import com.prisaro.R;

import ru.prisaro.others.PrisaroApplication;

/**
 * Shows the kua information text, with buttons to change the language and to go back to the
 * compass.
 */
public class InformationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws; the fullscreen
		// flag also hides the status bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_information);

		// init web view
		WebView webView = (WebView) findViewById(R.id.webViewInformation);
		// Make the background of webview transparent
		webView.setBackgroundColor(Color.TRANSPARENT);
		// Load text from raw resource and show it
		String text = new PrisaroApplication().readTextFromResource(R.raw.kuainfo);
		// With a null base URL the page loads as about:blank, so the text is shown as given, with
		// nothing to resolve relative links against.
		webView.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null);

		findViewById(R.id.changeLanguageButton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(InformationActivity.this, SettingActivity.class);
				startActivity(i);
			}
		});

		findViewById(R.id.backButtonInformation).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(InformationActivity.this, CompassActivity.class);
				startActivity(i);
			}
		});
	}
}
