/*
 * Exercises the items of Main's options menu by dispatching each one straight to the window, then
 * checks what it led to: an activity queued for start, a dialog shown, or both. A fresh Main is
 * set up before every test, so each test starts with its own started-activity queue.
 */
package com.melravel.inwclients;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Window;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	private Main main;

	@Before
	public void startMain() {
		main = Robolectric.setupActivity(Main.class);
	}

	// Picks the item from the options menu that Main inflated, as a tap on it does.
	private AlertDialog select(int itemId) {
		// performPanelIdentifierAction routes the item id through the activity's options-item
		// handling and returns true only if it was handled, so an unknown id fails here.
		assertTrue(main.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, itemId, 0));
		// For items that start an activity, the caller ignores the returned dialog.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// The button's dismissal is posted to the main looper, so it has to run before isShowing
		// is checked.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String nextStartedClass() {
		// This takes the oldest queued start; with none queued it throws a NullPointerException
		// instead of failing an assertion.
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void settingsOpensPreferences() {
		select(R.id.action_settings);
		assertEquals(Preferences.class.getName(), nextStartedClass());
	}

	@Test
	public void clearCacheAsksThenStartsCashe() {
		AlertDialog dialog = select(R.id.action_cashe);
		assertTrue(shadowOf(dialog).getMessage().toString().contains("آیا مطمئن هستید؟"));
		// Only the positive answer is pressed, so this shows that confirming leads to Cashe.
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(Cashe.class.getName(), nextStartedClass());
	}

	@Test
	public void sendAppSharesInstalledApk() {
		select(R.id.action_transfer_app);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("application/vnd.android.package-archive", share.getType());
		Uri apk = share.getParcelableExtra(Intent.EXTRA_STREAM);
		// The shared stream is a file Uri pointing at the app's own installed package file.
		assertEquals(Uri.fromFile(new File(main.getApplicationInfo().publicSourceDir)), apk);
	}

	@Test
	public void aboutAndOrderShowTheirDialogs() {
		assertEquals("درباره برنامه", shadowOf(select(R.id.action_about_app)).getTitle());
		assertEquals("سفارش طراحی اپلیکیشن", shadowOf(select(R.id.action_order_app)).getTitle());
	}

	@Test
	public void otherAppsOpensMakersPage() {
		select(R.id.action_other_apps);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(WebContent.class.getName(), started.getComponent().getClassName());
		assertEquals("http://www.devgroup.example/android_files/other_apps.php", started.getStringExtra("theurl"));
	}

	@Test
	public void exitAsksBeforeLeaving() {
		AlertDialog dialog = select(R.id.action_exit);
		assertEquals("آیا از برنامه خارج می‌شوید؟", shadowOf(dialog).getMessage());
		press(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(!dialog.isShowing() && !main.isFinishing());
	}

}
