/*
 * Lists, for the kua number saved in shared preferences, each direction row the database returns.
 * Each row shows its score as plus or minus icons, a heading and a short description, and a tap on
 * a row's question icon opens a detail screen for that score. onCreate reads the kuaNumber and
 * genderName that CompassActivity commits before starting this screen. It swaps 5 for 2 or 8
 * before querying the database, closes it after the two reads, then builds each row in code.
 * getHeadingText turns a score into a string resource and is also called by CompassActivity on an
 * instance it creates.
 */
package ru.prisaro.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prisaro.R;

import java.util.List;

import ru.prisaro.database.PrisaroDatabaseOperations;
import ru.prisaro.others.PrisaroApplication;
import ru.prisaro.others.SideValues;

public class DirectionActivity extends Activity {
	Button btnKuaNumber;
	TextView txtDescription;
	ImageView backButton;
	/**
	 * Read from preferences with a default of 0, and replaced by 2 or 8 when it is 5, after the
	 * button image is chosen.
	 */
	int kuaNumber;
	String genderName;
	private PrisaroDatabaseOperations prisaroDatabaseOperations;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Must come before setContentView below, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.activity_direction);

		SharedPreferences myPrefs = this.getSharedPreferences("myPrefs",
				MODE_PRIVATE);
		
		// 0 if nothing was saved, which then names "drawable/_0".
		kuaNumber = myPrefs.getInt("kuaNumber", 0);
		genderName = myPrefs.getString("genderName", null);
		
		btnKuaNumber = (Button) findViewById(R.id.btn_kuaNumberOnly);
		txtDescription = (TextView) findViewById(R.id.description_text);
		backButton = (ImageView) findViewById(R.id.back_button);
		
		// Built from the raw value before the substitution below, so a kua of 5 shows
		// "drawable/_5".
		String uriKuaNumber = "drawable/_" + kuaNumber;
		int imageKuaNumber = getResources().getIdentifier(uriKuaNumber, null,
				getPackageName());
		Drawable drawableKuaNumber = getResources().getDrawable(imageKuaNumber);
		btnKuaNumber.setCompoundDrawablesWithIntrinsicBounds(null,
				drawableKuaNumber, null, null);
		
//    	Kua number 5 doesn't exists. It has to be 2 for male and 8 for female
		if (kuaNumber == 5) {
    		// When the kua is 5 and genderName was never saved, this equals call throws a
    		// NullPointerException.
    		if (genderName.equals("male")) {
    			kuaNumber = 2;
    		} else {
    			kuaNumber = 8;
    		}
    	}
		
		prisaroDatabaseOperations = new PrisaroDatabaseOperations(this);
		String desc = prisaroDatabaseOperations.getDescription(kuaNumber);
		txtDescription.setText(desc);

		List<SideValues> listDirections = prisaroDatabaseOperations.getDirections(kuaNumber);
		// Both database reads are finished here; the rows below use only the returned list and app
		// resources.
		prisaroDatabaseOperations.closeDatabase();

		LinearLayout linearLayout = (LinearLayout) this
				.findViewById(R.id.linear_scroll);
		
		// A width of 0 lets each child's layout weight decide its share of the row.
		int widthZero = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 0, getResources()
						.getDisplayMetrics());
		
		// Each row is a RelativeLayout with two lines. The first holds the sign icons (weight
		// 0.27) and the heading (0.73); the second sits below it and holds the description (0.8)
		// and a question icon (0.2).
		for (final SideValues sideValues : listDirections) {

			 RelativeLayout relativeLayout = new RelativeLayout(this);
			 RelativeLayout.LayoutParams reLayoutParams = new
			 RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			 relativeLayout.setLayoutParams(reLayoutParams);
			 relativeLayout.setBackgroundResource(R.drawable.bg_direction_list);

			LinearLayout firstLinearLayout = new LinearLayout(this);
			RelativeLayout.LayoutParams firstLinearLayoutParams = new
			RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			 firstLinearLayout.setLayoutParams(firstLinearLayoutParams);
			 // A weight sum of 1 matches the 0.27 and 0.73 weights of its two children.
			 firstLinearLayout.setWeightSum(1);
			 // The BELOW rule on the second line refers to this id; each row reuses the same ids,
			 // but the rule is resolved only among siblings in the same RelativeLayout.
			 firstLinearLayout.setId(111);

			LinearLayout signLinearLayout = new LinearLayout(this);
			LinearLayout.LayoutParams signLayoutParams = new LinearLayout.LayoutParams(
					widthZero,
					LinearLayout.LayoutParams.WRAP_CONTENT, 0.27f);

			signLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
			
			int signMargin_Left = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 0, getResources()
							.getDisplayMetrics());
			// The 12 dp top margin is the only nonzero margin on the icon box.
			int signMargin_Top = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 12, getResources()
							.getDisplayMetrics());
			int signMargin_Right = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 0, getResources()
							.getDisplayMetrics());
			int signMargin_Bottom = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 0, getResources()
							.getDisplayMetrics());
			signLayoutParams.setMargins(signMargin_Left, signMargin_Top,
					signMargin_Right, signMargin_Bottom);

			signLinearLayout.setLayoutParams(signLayoutParams);
			signLinearLayout.setId(1);
			// setGravity replaces the value set earlier in this row rather than adding to it.
			signLinearLayout.setGravity(Gravity.RIGHT);

			int margin_Left = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 1, getResources()
							.getDisplayMetrics());
			int margin_Top = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 0, getResources()
							.getDisplayMetrics());
			int margin_Right = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 1, getResources()
							.getDisplayMetrics());
			int margin_Bottom = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 0, getResources()
							.getDisplayMetrics());

			// Same plus and minus rule as CompassActivity.onSensorChanged; for example, -3 adds
			// three minus icons. This row's layout is new, so nothing needs clearing first.
			if (sideValues.getSideValue() > 0) {
				for (int i = 0; i < sideValues.getSideValue(); i++) {
					ImageView signImageView = new ImageView(this);
					LinearLayout.LayoutParams signImgLayoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					signImgLayoutParams.setMargins(margin_Left, margin_Top, margin_Right, margin_Bottom);
					signImageView.setLayoutParams(signImgLayoutParams);
					signImageView.setImageResource(R.drawable.plus);
					signLinearLayout.addView(signImageView);
				}
			} else {
				for (int i = 0; i > sideValues.getSideValue(); i--) {
					ImageView signImageView = new ImageView(this);
					LinearLayout.LayoutParams signImgLayoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					signImgLayoutParams.setMargins(margin_Left, margin_Top, margin_Right, margin_Bottom);
					signImageView.setLayoutParams(signImgLayoutParams);
					signImageView.setImageResource(R.drawable.minus);
					signLinearLayout.addView(signImageView);
				}
			}
			firstLinearLayout.addView(signLinearLayout);

			TextView dirTextView = new TextView(this);
			LinearLayout.LayoutParams dirLayoutParams = new LinearLayout.LayoutParams(
					widthZero, LinearLayout.LayoutParams.WRAP_CONTENT,
					0.73f);

			int dirTextMargin_Left = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
							.getDisplayMetrics());
			int dirTextMargin_Top = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 5, getResources()
							.getDisplayMetrics());
			int dirTextMargin_Right = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 0, getResources()
							.getDisplayMetrics());
			int dirTextMargin_Bottom = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 0, getResources()
							.getDisplayMetrics());

			dirLayoutParams.setMargins(dirTextMargin_Left, dirTextMargin_Top,
					dirTextMargin_Right, dirTextMargin_Bottom);
			dirTextView.setLayoutParams(dirLayoutParams);
			dirTextView.setId(2);
			// For example, score 2 and direction "N" give the harmony string followed by ",N"; a
			// score without a heading is concatenated as "null".
			dirTextView.setText(getHeadingText(this, sideValues.getSideValue())
					+ "," + sideValues.getDirection());
			dirTextView.setTextColor(getResources().getColor(
					R.color.dirHeadingColor));
			dirTextView.setTextSize(
					TypedValue.COMPLEX_UNIT_PX,
					getResources().getDimension(R.dimen.directionHeadingTextSize));
			dirTextView.setTextAppearance(this, R.style.boldText);
			firstLinearLayout.addView(dirTextView);

			LinearLayout secondLinearLayout = new LinearLayout(this);
			RelativeLayout.LayoutParams secondLinearLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Places the description line under the line with id 111.
			secondLinearLayoutParams
					.addRule(RelativeLayout.BELOW, firstLinearLayout.getId());
			secondLinearLayout.setLayoutParams(secondLinearLayoutParams);
			secondLinearLayout.setWeightSum(1);

			TextView desTextView = new TextView(this);
			LinearLayout.LayoutParams desLayoutParams = new LinearLayout.LayoutParams(
					widthZero, LinearLayout.LayoutParams.WRAP_CONTENT, 0.8f);

			int desTextMargin_Left = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 23, getResources()
							.getDisplayMetrics());
			int desTextMargin_Top = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 5, getResources()
							.getDisplayMetrics());
			int desTextMargin_Right = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 0, getResources()
							.getDisplayMetrics());
			int desTextMargin_Bottom = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
							.getDisplayMetrics());

			desLayoutParams.setMargins(desTextMargin_Left, desTextMargin_Top,
					desTextMargin_Right, desTextMargin_Bottom);
			desTextView.setLayoutParams(desLayoutParams);
			desTextView.setId(3);
			// The description is capped at two lines and ends with an ellipsis when cut.
			desTextView.setMaxLines(2);
			desTextView.setEllipsize(TruncateAt.END);
			// The description file is chosen by the row's score and its text is parsed as HTML.
			String fileName = new PrisaroApplication().getSideFileName(sideValues.getSideValue());
			int identifier = PrisaroApplication.getResourceIdentifier(this, fileName);
			desTextView.setText(Html.fromHtml(new PrisaroApplication().readTextFromResource(identifier)));
			
			desTextView
					.setTextColor(getResources().getColor(
							R.color.dirHeadingColor));
			desTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.directionDescriptionTextSize));
			secondLinearLayout.addView(desTextView);

			ImageView quesImageView = new ImageView(this);
			LinearLayout.LayoutParams quesLayoutParams = new LinearLayout.LayoutParams(
					widthZero, LinearLayout.LayoutParams.WRAP_CONTENT,
					0.2f);
			
			quesImageView.setLayoutParams(quesLayoutParams);
			quesImageView.setId(4);
			quesImageView.setImageResource(R.drawable.question);
			// sideValues is final per iteration, so each listener keeps its own row's score and
			// sends it as the "side" extra.
			quesImageView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent i = new Intent(DirectionActivity.this, DirectionDescActivity.class);
					i.putExtra("side", sideValues.getSideValue());
					startActivity(i);
				}
			});
			secondLinearLayout.addView(quesImageView);

			relativeLayout.addView(firstLinearLayout);
			relativeLayout.addView(secondLinearLayout);

			linearLayout.addView(relativeLayout);
		}
		
		// Starts a new CompassActivity rather than finishing this one.
		backButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(DirectionActivity.this, CompassActivity.class);
				startActivity(i);
			}
		});
	}
	
	/**
	 * Maps scores -4..-1 and 1..4 to string resources; 0 and any other value return null. Strings
	 * are read through the Context argument rather than this activity, so the method also works on
	 * the unattached instance CompassActivity creates.
	 */
	CharSequence getHeadingText(Context context, int i) {
		String string = null;
		switch(i) {
			case -4:
				string = context.getResources().getString(R.string.torment);
				break;
			case -3:
				string = context.getResources().getString(R.string.losses);
				break;
			case -2:
				string = context.getResources().getString(R.string.problems);
				break;
			case -1:
				string = context.getResources().getString(R.string.failure);
				break;
			case 1:
				string = context.getResources().getString(R.string.defence);
				break;
			case 2:
				string = context.getResources().getString(R.string.harmony);
				break;
			case 3:
				string = context.getResources().getString(R.string.health);
				break;
			case 4:
				string = context.getResources().getString(R.string.success);
				break;
			default:
				break;
		}
		return string;
	}

}
