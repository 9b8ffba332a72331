/*
 * Shows a full-screen page of HTML text chosen by the integer "side" extra of the launching
 * intent. The text comes from a raw resource and is drawn in a WebView with a transparent
 * background. The back image opens DirectionActivity.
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
import android.widget.ImageView;

import com.prisaro.R;

import ru.prisaro.others.PrisaroApplication;

public class DirectionDescActivity extends Activity {

	private WebView webView;
	private ImageView backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature and the fullscreen flag must be set before setContentView, which
		// builds the window decor.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_directiondesc);

		Bundle extras = getIntent().getExtras();
		// Bundle.getInt returns 0 when the "side" key is absent, so a missing extra loads the text
		// for side 0.
		final int side = extras.getInt("side");

		webView = (WebView) findViewById(R.id.webViewDirection);
		backButton = (ImageView) findViewById(R.id.backButtonDirectionDesc);

		// Make the background of webview transparent
		webView.setBackgroundColor(Color.TRANSPARENT);

		// Load text from raw resource and show it
		int resId = PrisaroApplication.getResourceIdentifier(this, 
				new PrisaroApplication().getSideFileName(side));
		// The side is first mapped to a file name, that name to a resource id, and the id to the
		// text.
		String text = new PrisaroApplication().readTextFromResource(resId);
		// With a null base URL the HTML is shown from the string alone, decoded as UTF-8
		// text/html.
		webView.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null);
	
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new DirectionActivity is started, and this screen is not finished, so it stays
				// on the back stack.
				Intent i = new Intent(DirectionDescActivity.this, DirectionActivity.class);
		        startActivity(i);
			}
		});

	}
}
