/*
 * Keeps a static copy of the application context and offers helpers that run on it: reading a raw
 * resource as one string, resolving a resource name to an id, switching the app locale, and
 * building "raw/side" file names from an integer side. The static context is set only in onCreate,
 * so getAppContext and the instance helpers that read it see null if called before the application
 * has been created.
 */
package ru.prisaro.others;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

public class PrisaroApplication extends Application {
	
    /**
     * Assigned in onCreate and shared by every caller of getAppContext, readTextFromResource and
     * changeAppLocale.
     */
    private static Context appContext;
    
    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }
    
    public static Context getAppContext() {
        return appContext;
    }

    // Reads a raw resource and joins its lines without separators; null if it is empty
    public String readTextFromResource(int resourceID){
    	String text = null;
    	BufferedReader in = null;
    	
    	try {
    		InputStream raw = appContext.getResources().openRawResource(resourceID);
    		if (raw != null) {
    			in = new BufferedReader(new InputStreamReader(raw));
    			if (in != null){
    				String line;
    			
    				// Line breaks are dropped, so "ab" and "cd" read as "abcd"; the first line
    				// replaces null instead of appending to it.
    				while ((line = in.readLine()) != null){
    					if (text != null){
    						text += line;
    					}
    					else {
    						text = line;
    					}
    				}
    			} 	
    			
    			// On an IOException this close is skipped and the text read so far is returned.
    			raw.close();
    		}
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		return text;
	}
    
    /**
     * With a null type the name must carry its type prefix, as in "raw/side3", which is the form
     * getSideFileName produces.
     */
    public static int getResourceIdentifier(Context context, String resourceName) {
        Resources res = context.getResources();
        return res.getIdentifier(resourceName, null, context.getPackageName());
    }
    
    public void changeAppLocale(String lang){
    	Locale locale = null;
    	// "en_US" gives Locale("en", "US") and "en" gives Locale("en"); parts after the second are
    	// ignored.
    	String[] lc = lang.split("_");
		if (lc != null && lc.length > 0){
			String language = lc[0];
			if (lc.length > 1){
				String country = lc[1];
				locale = new Locale(language, country);
			} else{
				locale = new Locale(language);
			}
		}
		
		if (locale != null){
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			// Updates the application context's resources, so later lookups through it use the new
			// locale.
			appContext.getResources().updateConfiguration(config, appContext.getResources().getDisplayMetrics());
		}
    }
    
	public String getSideFileName(int side)
    {
    	// Side 3 gives "raw/side3", while side -2 goes through getSideSuffix and gives
    	// "raw/side_2".
    	return (side > 0) ? "raw/side" + side : "raw/side" + getSideSuffix(side);
    }

	// Maps negative side values to the "_N" file name suffix
	private String getSideSuffix(int side)
    {
    	String fn = null;
    	switch (side)
        {
            case (-4):
            	fn = "_4";
            	break;
            case (-3):
            	fn = "_3";
            	break;
            case (-2):
            	fn = "_2";
            	break;
            case (-1):
            	fn = "_1";
            	break;
        }	

    	return fn;
    }
}
