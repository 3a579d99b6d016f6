/*
 * Checks that settings changed on the Preferences screen reach Main, which reads them from the
 * default shared preferences when it is created. Also checks that the back key confirms the save
 * and returns to Main.
 */
package com.melravel.inwclients;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.view.KeyEvent;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

	@Test
	public void savedSettingsApplyToMain() {
		Preferences preferences = Robolectric.setupActivity(Preferences.class);
		((CheckBoxPreference) preferences.findPreference("screen")).setChecked(true);
		((CheckBoxPreference) preferences.findPreference("rotation")).setChecked(false);
		((CheckBoxPreference) preferences.findPreference("fullscreen")).setChecked(true);
		((EditTextPreference) preferences.findPreference("login_username")).setText("user@mail.example");
		assertNotNull(preferences.findPreference("login_password"));

		Main main = Robolectric.setupActivity(Main.class);
		int flags = main.getWindow().getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// With rotation unchecked, Main leaves the orientation unspecified rather than forcing
		// portrait.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, main.getRequestedOrientation());
		// login_username is a field of Main, filled from the saved username.
		assertEquals("user@mail.example", main.login_username);
	}

	@Test
	public void backKeySaysSavedAndReturnsToMain() {
		Preferences preferences = Robolectric.setupActivity(Preferences.class);
		assertTrue(preferences.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("تنظیمات ذخیره شد", ShadowToast.getTextOfLatestToast());
		Intent started = shadowOf(preferences).getNextStartedActivity();
		assertEquals(Main.class.getName(), started.getComponent().getClassName());
		// FLAG_ACTIVITY_CLEAR_TOP brings an existing Main in the task to the front and removes the
		// screens above it, instead of stacking a new one.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

}
