/*
 * Shows one zodiac sign on a full-screen page. The "zodiacSign" extra is a resource name used
 * three ways: as a string resource for the title, as a drawable for the picture, and as a raw
 * resource whose HTML fills a transparent WebView. For example, "capricorn" resolves the string
 * "capricorn", "drawable/capricorn" and "raw/capricorn". The back image opens CompassActivity.
 */
package ru.prisaro.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisaro.R;

import ru.prisaro.others.PrisaroApplication;

/**
 * NewApi is suppressed because setLayerType, the one newer call, is guarded by the version check
 * below.
 */
@SuppressLint("NewApi")
public class ZodiacActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_zodiac);

		Bundle extras = getIntent().getExtras();
		TextView zodiac_calender_sign = (TextView) findViewById(R.id.zodiac_calender_sign);
		// get zodiac sign
		String sign = extras.getString("zodiacSign");
		// set zodiac sign name to text view
		String zodiacSignName = (String) this.getResources().getText(
				this.getResources().getIdentifier(sign, "string", this.getPackageName()));
		// The sign must name an existing string resource: getIdentifier returns 0 when nothing
		// matches, and getText then throws Resources.NotFoundException.
		zodiac_calender_sign.setText(zodiacSignName);
		// set zodiac sign image
		ImageView zodiac_calender_image = (ImageView) findViewById(R.id.zodiac_calender_image);
		String uriZodiacSign = "drawable/" + sign;
		// With a null type argument, getIdentifier reads the type from the "drawable/" prefix. So
		// the picture needs a drawable with exactly the sign's name.
		int imageZodiacSign = this.getResources().getIdentifier(uriZodiacSign, null, this.getPackageName());
		Drawable drawableZodiacSign = this.getResources().getDrawable(imageZodiacSign);
		zodiac_calender_image.setImageDrawable(drawableZodiacSign);
		// init web view
		WebView webView = (WebView) findViewById(R.id.webViewZodiacCalender);
		// Make the background of webview transparent
		webView.setBackgroundColor(Color.TRANSPARENT);
		// setLayerType exists only from API 11 (Honeycomb), so older devices skip it and keep the
		// default layer.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		}
		
		// Load text from raw resource and show it
		String rawPath = "raw/" + sign;
		// The HTML body is looked up under "raw/" plus the same sign name, so every sign needs a
		// string, a drawable and a raw file.
		int resId = PrisaroApplication.getResourceIdentifier(this, rawPath);
		String text = new PrisaroApplication().readTextFromResource(resId);
		webView.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null);

		// init back button
		ImageView backButton = (ImageView) findViewById(R.id.backButtonZodiacSign);
		// set onclick listener
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This starts a new CompassActivity rather than going back to an existing one, and
				// this screen stays on the back stack.
				Intent i = new Intent(ZodiacActivity.this, CompassActivity.class);
				startActivity(i);
			}
		});
	}
}
