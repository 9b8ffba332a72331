/*
 * Shows one eastern calendar sign on a full-screen page. The "eastCalendarSign" extra is a
 * resource name used three ways: as a string resource for the title, as a drawable for the
 * picture, and as a raw resource whose HTML fills a transparent WebView. For example, the sign
 * "cow" resolves the string "cow", "drawable/cow" and "raw/cow". The back image opens
 * CompassActivity.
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
 * NewApi is suppressed because the one newer call, setLayerType, is guarded by the version check
 * below.
 */
@SuppressLint({ "DefaultLocale", "NewApi" })
public class EastCalendarActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_east_calender);

		Bundle extras = getIntent().getExtras();
		TextView east_calender_sign = (TextView) findViewById(R.id.east_calender_sign);
		// get east sign
		String sign = extras.getString("eastCalendarSign");
		// set east sign name to text view
		String eastSignName = (String) this.getResources().getText(
				this.getResources().getIdentifier(sign, "string", this.getPackageName()));
		// The sign must name an existing string resource: getIdentifier returns 0 when nothing
		// matches, and getText then throws Resources.NotFoundException.
		east_calender_sign.setText(eastSignName);
		// set east sign image
		ImageView east_calender_image = (ImageView) findViewById(R.id.east_calender_image);
		String uriEastCalendarSign = "drawable/" + sign;
		// A null type argument makes getIdentifier take the type from the name's "drawable/"
		// prefix. So the picture and the title share the one sign name.
		int imageEastCalendarSign = this.getResources().getIdentifier(uriEastCalendarSign, null, this.getPackageName());
		Drawable drawableEastCalendarSign = this.getResources().getDrawable(imageEastCalendarSign);
		east_calender_image.setImageDrawable(drawableEastCalendarSign);
		// init web view
		WebView webView = (WebView) findViewById(R.id.webViewEastCalender);
		// Make the background of webview transparent
		webView.setBackgroundColor(Color.TRANSPARENT);
		// setLayerType exists only from API 11 (Honeycomb), so older devices skip the call and
		// keep the default layer.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		}
		
		// Load text from raw resource and show it
		String rawPath = "raw/" + sign;
		// The HTML body uses the same sign name under the "raw/" prefix, so all three resources
		// must exist for each sign.
		int resId = PrisaroApplication.getResourceIdentifier(this, rawPath);
		String text = new PrisaroApplication().readTextFromResource(resId);
		webView.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null);

		// init back button
		ImageView backButton = (ImageView) findViewById(R.id.backButtonEastCalender);
		// set onclick listener
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This starts a new CompassActivity rather than returning to an earlier one, and
				// this screen is left on the back stack.
				Intent i = new Intent(EastCalendarActivity.this, CompassActivity.class);
				startActivity(i);
			}
		});
	}
}
