/*
 * Shows the settings screen from R.xml.prefs and applies the same three display preferences as
 * Main when it opens. Back returns to Main with a confirmation toast.
 */
package com.melravel.inwclients;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

public class Preferences extends PreferenceActivity 
{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.prefs);
		try {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Keys and defaults must match those in Main, since both read the same default shared
		// preferences.
		boolean isScreenOn = settings.getBoolean("screen", false);
		boolean isPortraitLocked = settings.getBoolean("rotation", true);
		boolean isFullScreen = settings.getBoolean("fullscreen", false);
			if(isScreenOn){
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
			if(isPortraitLocked){
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			if(isFullScreen){
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		} catch (Exception ex) {
		
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if(keyCode == KeyEvent.KEYCODE_BACK){
		try{
			// FLAG_ACTIVITY_CLEAR_TOP without single-top finishes and recreates an existing Main,
			// so its onCreate rereads the changed settings. The toast only informs, because the
			// preference screen saves each value as it is changed.
			Intent intent = new Intent(Preferences.this, Main.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Toast toast = Toast.makeText(getApplicationContext(), "تنظیمات ذخیره شد" , Toast.LENGTH_SHORT);
			toast.show();
			startActivity(intent);
			return true;
		}catch(Exception ex){
		
		}
		}
		return super.onKeyDown(keyCode, event);    
	 }

}
