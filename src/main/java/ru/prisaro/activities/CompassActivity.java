/*
 * Shows a compass image chosen by the user's kua number. It also shows zodiac and eastern-calendar
 * signs taken from the birth date in shared preferences, and updates a heading score on each
 * orientation reading. onCreate reads "dob", "formattedDOB" and "gender", asks the database helper
 * for the kua number and signs, and builds drawable names from them. It also wires taps to other
 * screens. onSensorChanged passes the azimuth through getBottomData, whose getDirection call sets
 * the shared rotationAngle field that the compass view then reads. The database helper stays open
 * across readings until onDestroy, and the listener is unregistered in onPause and onDestroy.
 */
package ru.prisaro.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.TypedValue;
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

import ru.prisaro.database.PrisaroDatabaseOperations;
import ru.prisaro.others.CompassView;
import ru.prisaro.others.SideValues;

/**
 * Suppresses the lint warning for the locale-less toLowerCase used to build the direction drawable
 * name in onSensorChanged.
 */
@SuppressLint("DefaultLocale")
public class CompassActivity extends Activity implements SensorEventListener  {
	
	private TextView txtDate;
	private TextView txtGender;
	private Button btn_KuaNumber;
	RelativeLayout kuaNumberLayout;
	private LinearLayout result;
	
	private ImageView zodiacCalendar;
	private ImageView eastCalendar;
	private ImageView information;
	private CompassView compassImageView;
	
	private PrisaroDatabaseOperations prisaroDatabaseOperations;
	private SensorManager mSensorManager;
	private Sensor sensor;
	private SharedPreferences myPrefs;

	private String dob;
	/**
	 * Expected as year-month-day joined by "-", with a two-digit month; onCreate splits it by
	 * position.
	 */
	private String formattedDOB;
	private String gender;
	private String genderName;
	private String zodiacSign;
	private String eastCalendarSign;
	/**
	 * Raw value from the database, which may be 5; only local copies get the 2 or 8 substitute, so
	 * the kua_5 button image and the value saved for DirectionActivity keep 5.
	 */
	private int kuaNumber;
	/**
	 * Written as a side effect of getDirection and read by onSensorChanged right after
	 * getBottomData, so that call order must be kept.
	 */
	private int rotationAngle = 0;
	       
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // A window feature must be requested before setContentView further down, or Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null on a device without this sensor; onDestroy checks for that
        // before unregistering.
        sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        
        // The view is created before the layout exists and is attached to its container once
        // setContentView has run.
        compassImageView = new CompassView(this);
        
        myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
        Editor prefsEditor = myPrefs.edit();
        prefsEditor.putBoolean("visitedCompass", true);
        // commit writes synchronously, so the flag is on disk before the rest of onCreate runs.
        prefsEditor.commit();
        // All three values are expected to be stored already; a missing gender makes the equals
        // call below throw a NullPointerException.
        dob = myPrefs.getString("dob", null);
        formattedDOB = myPrefs.getString("formattedDOB",null);
        gender = myPrefs.getString("gender", null);
        
        String genderText = "";
        
        // Any value other than "M" is treated as female.
        if (gender.equals("M")) {
			genderName = "male";
			genderText = getResources().getString(R.string.male) + " >";
        } else {
        	genderName = "female";
        	genderText = getResources().getString(R.string.female) + " >";
        }
            
        prisaroDatabaseOperations = new PrisaroDatabaseOperations(this);
        kuaNumber = prisaroDatabaseOperations.getKuaNumber(formattedDOB, genderName);
        
//    	Kua number 5 doesn't exists. It has to be 2 for male and 8 for female
        int kua = kuaNumber;
        // This copy is only used for the compass image; the field keeps its raw value.
        if (kuaNumber == 5) {
        	if (genderName.equals("male")) {
        		kua = 2;
        	} else {
        		kua = 8;
        	}
        }
        
        // For example, kua 3 gives "drawable/compass_3"; getIdentifier returns 0 for an unknown
        // name, and getDrawable then throws Resources.NotFoundException.
        String uriCompass = "drawable/compass_" + kua;
        int imageCompass = getResources().getIdentifier(uriCompass, null, getPackageName());
        Drawable drawableCompass = getResources().getDrawable(imageCompass);
        compassImageView.setImageDrawable(drawableCompass);
        
        // The findViewById calls below only find views after this layout is set.
        setContentView(R.layout.activity_compass);
        
        LinearLayout linearLayout = (LinearLayout)this.findViewById(R.id.img_compass_layout);
		linearLayout.addView(compassImageView);
        
        txtDate = (TextView)findViewById(R.id.date);
		txtGender = (TextView)findViewById(R.id.gender);
		result = (LinearLayout) findViewById(R.id.result);

		kuaNumberLayout = (RelativeLayout)findViewById(R.id.kuaNumber);
		
		// The trailing ", " lets the date and gender read as one line.
		txtDate.setText(dob + ", ");
		txtGender.setText(genderText);
		
		zodiacCalendar = (ImageView) findViewById(R.id.img_zodicCalendarSign);
		eastCalendar = (ImageView) findViewById(R.id.img_eastCalendarSign);
		information = (ImageView) findViewById(R.id.img_information);
		btn_KuaNumber = (Button) findViewById(R.id.btn_kuaNumber);
		
		// Uses the raw kua number, so a 5 here still picks "drawable/kua_5".
		String uriKuaNumber = "drawable/kua_" + kuaNumber;
		int imageKuaNumber = getResources().getIdentifier(uriKuaNumber, null, getPackageName());
		Drawable drawableKuaNumber = getResources().getDrawable(imageKuaNumber);
		btn_KuaNumber.setCompoundDrawablesWithIntrinsicBounds(drawableKuaNumber, null, null, null);
		
		// For example, "1985-01-20" gives year "1985", month "01" and day "20".
		String year = formattedDOB.split("-")[0];
		String month = formattedDOB.split("-")[1];
		String day = formattedDOB.split("-")[2];
		
		zodiacSign = getZodiacSign(day, month);
		eastCalendarSign = getEastCalendarSign(month, year);
		
		// Sign names returned by the database are used directly as drawable names.
		String uriZodiacSign = "drawable/" + zodiacSign;
		int imageZodiacSign = getResources().getIdentifier(uriZodiacSign, null, getPackageName());
		Drawable drawableZodiacSign = getResources().getDrawable(imageZodiacSign);
		zodiacCalendar.setImageDrawable(drawableZodiacSign);
		
		String uriEastCalendarSign = "drawable/" + eastCalendarSign;
		int imageEastCalendarSign = getResources().getIdentifier(uriEastCalendarSign, null, getPackageName());
		Drawable drawableEastCalendarSign = getResources().getDrawable(imageEastCalendarSign);
		eastCalendar.setImageDrawable(drawableEastCalendarSign);

		// Each calendar image opens its detail screen and passes the sign name as an extra.
		eastCalendar.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(CompassActivity.this, EastCalendarActivity.class);
				i.putExtra("eastCalendarSign", eastCalendarSign);
				startActivity(i);
			}
		});
		
		zodiacCalendar.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(CompassActivity.this, ZodiacActivity.class);
				i.putExtra("zodiacSign", zodiacSign);
				startActivity(i);
			}
		});
		
		information.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(CompassActivity.this, InformationActivity.class);
				startActivity(i);
			}
		});
		
		// The layout and the button below both lead to BirthActivity.
		kuaNumberLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(CompassActivity.this, BirthActivity.class);
				startActivity(i);
			}
		});
		
		btn_KuaNumber.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(CompassActivity.this, BirthActivity.class);
				startActivity(i);
			}
		});
		
		// DirectionActivity reads these two values back in its onCreate, so they are committed
		// before it starts; the raw kua number is stored, including 5.
		result.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(CompassActivity.this, DirectionActivity.class);
				Editor prefsEditor = myPrefs.edit();
                prefsEditor.putInt("kuaNumber", kuaNumber);
                prefsEditor.putString("genderName", genderName);
                prefsEditor.commit();
                startActivity(i);
			}
		});
				
    }
    
    /**
     * Turns an azimuth into a SideValues holding the display direction, the database score and its
     * heading text. For example, azimuth 90 gives "E"; the database is queried with "O", while the
     * stored direction stays "E" because setDirection ran before the translation.
     */
    private SideValues getBottomData(int kuaNumber, int azimuth) {
    	SideValues sideValues = new SideValues();
    	String direction = getDirection(azimuth);
    	sideValues.setDirection(direction);
    	
    	// Only the three eastern points get different codes for the database query; the other five
    	// codes are passed on unchanged.
    	if (direction.equals("NE") || direction.equals("E") || direction.equals("SE")) {
    		if (direction.equals("NE")) {
    			direction = "NO";
    		} else if (direction.equals("E")) {
    			direction = "O";
    		} else {
    			direction = "SO";
    		}
    	}
    	
//    	Kua number 5 doesn't exists. It has to be 2 for male and 8 for female
    	if (kuaNumber == 5) {
    		if (genderName.equals("male")) {
    			kuaNumber = 2;
    		} else {
    			kuaNumber = 8;
    		}
    	}
    	
    	// A signed score; getHeadingText gives text for -4..-1 and 1..4 and null for any other
    	// value.
    	int signs = prisaroDatabaseOperations.getSigns(kuaNumber, direction);
		sideValues.setSideValue(signs);
		
		// An instance is made only to call getHeadingText, which reads resources through the
		// Context passed in, here this activity.
		DirectionActivity directionActivity = new DirectionActivity();
		String result = (String) directionActivity.getHeadingText(this, signs);
		sideValues.setResultText(result);
		
		return sideValues;
    }
    
    /**
     * Splits the circle into 45-degree sectors around eight points. Because azimuth is an int, the
     * .5 boundaries are never hit exactly. N covers 338–359 and 0–22. For example, 45 gives NE
     * with angle 315, 200 gives S with angle 200, and 300 gives NW with angle 30.
     */
    private String getDirection(int azimuth) {
    	String direction;
        if (azimuth > 22.5 && azimuth < 67.5) {
        	direction = "NE";
        	// Each result stays within 0–359 because the offset sends each sector onto another.
        	// For example, NE azimuths 23–67 become 293–337, and W azimuths 248–292 become 68–112.
        	rotationAngle = azimuth + 270;
        } else if (azimuth > 67.5 && azimuth < 112.5) {
        	direction = "E";
        	rotationAngle = azimuth + 180;
        } else if (azimuth > 112.5 && azimuth < 157.5) {         
        	direction = "SE";
        	rotationAngle = azimuth + 90;
        } else if (azimuth > 157.5 && azimuth < 202.5) {
        	direction = "S";
        	rotationAngle = azimuth + 0;
        } else if (azimuth > 202.5 && azimuth < 247.5) {
        	direction = "SW";
        	rotationAngle = azimuth - 90;
        } else if (azimuth > 247.5 && azimuth < 292.5) {
        	direction = "W";
        	rotationAngle = azimuth - 180;
        } else if (azimuth > 292.5 && azimuth < 337.5) {
        	direction = "NW";
        	rotationAngle = azimuth - 270;
        } else {
        	direction = "N";
        	rotationAngle = azimuth;
        }
        return direction;
    }
    
    /**
     * Births in January count toward the previous year. For example, month "01" and year "1990"
     * look up "1989"; other months use the year unchanged.
     */
    private String getEastCalendarSign(String month, String year){
    	if(month.equals("01")){
    		year = String.valueOf(Integer.parseInt(year) - 1);
    	}
    	return prisaroDatabaseOperations.getEastSign(year);
    }
    
    private String getZodiacSign(String day,String month){
    	// Builds a month-day key; for example, month "07" and day "15" give "07-15".
    	String dob = month + "-" + day;
    	return prisaroDatabaseOperations.getZodiacSign(dob);
    }
    
	@Override
	protected void onResume() {
		super.onResume();
		// Registers again to resume readings that onPause stopped.
		mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		// Stops orientation readings while the screen is not in the foreground.
		mSensorManager.unregisterListener(this);
	}
	
	/**
	 * Accuracy changes are ignored; only the reading itself is used.
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}
	
	@Override
	public void onSensorChanged(SensorEvent event) {
				
		// The cast truncates toward zero, so 359.8 becomes 359 and falls in the N sector.
		int azimuth = (int) event.values[0];
		TextView resultTextView = (TextView) findViewById(R.id.resultText);
		ImageView directionImage = (ImageView) findViewById(R.id.directionImage);
		LinearLayout signLinearLayout = (LinearLayout) findViewById(R.id.signLinearLayout);
		// Must run before updateData, because getDirection inside it sets rotationAngle.
		SideValues sideValues = getBottomData(kuaNumber, azimuth);
		compassImageView.updateData(rotationAngle);
		resultTextView.setText(sideValues.getResultText());
		// Uses the display direction, not the database code, so NE becomes "drawable/ne".
		String uriDirectionSign = "drawable/" + sideValues.getDirection().toLowerCase();
		int imageDirectionSign = getResources().getIdentifier(uriDirectionSign, null, getPackageName());
		Drawable drawableDirectionSign = getResources().getDrawable(imageDirectionSign);
	    directionImage.setImageDrawable(drawableDirectionSign);
	    
	    // Converts 1 dp left and right margins, and 0 dp top and bottom, to pixels for this
	    // screen's density.
	    int margin_Left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
	    int margin_Top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
	    int margin_Right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
	    int margin_Bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
	    
	    // A positive score shows that many plus icons, and a negative one that many minus icons;
	    // for example, 3 gives three plus and -2 gives two minus. Zero takes the else branch and
	    // adds nothing.
	    if (sideValues.getSideValue() > 0) {
        	// Cleared on each reading so icons from the last reading do not pile up.
        	signLinearLayout.removeAllViews();
        	for (int i = 0; i < sideValues.getSideValue(); i++) {
        		ImageView signImageView = new ImageView(this);
        		LinearLayout.LayoutParams signImgLayoutParams = 
                		new LinearLayout.LayoutParams(
                        		LinearLayout.LayoutParams.WRAP_CONTENT, 
                        		LinearLayout.LayoutParams.WRAP_CONTENT);
        		signImgLayoutParams.setMargins(margin_Left, margin_Top, margin_Right, margin_Bottom);
        		signImageView.setLayoutParams(signImgLayoutParams);
        		signImageView.setImageResource(R.drawable.plus);
        		signLinearLayout.addView(signImageView);
        	}
        } else {
        	signLinearLayout.removeAllViews();
        	// Counts down from 0 to the score, exclusive; for example, -2 runs for i = 0 and -1.
        	for (int i = 0; i > sideValues.getSideValue(); i--) {
        		ImageView signImageView = new ImageView(this);
        		LinearLayout.LayoutParams signImgLayoutParams = 
                		new LinearLayout.LayoutParams(
                        		LinearLayout.LayoutParams.WRAP_CONTENT, 
                        		LinearLayout.LayoutParams.WRAP_CONTENT);
        		signImgLayoutParams.setMargins(margin_Left, margin_Top, margin_Right, margin_Bottom);
        		signImageView.setLayoutParams(signImgLayoutParams);
        		signImageView.setImageResource(R.drawable.minus);
        		signLinearLayout.addView(signImageView);
        	}
        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each orientation reading looks up its signs, so the database stays open until here.
		prisaroDatabaseOperations.closeDatabase();
		// Skips unregistering when no orientation sensor was found in onCreate.
		if (sensor != null) {
			mSensorManager.unregisterListener(this);
		}
	}
	
}
