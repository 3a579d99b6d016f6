/*
 * Tests Main's home screen: the local home page and orientation it starts with, the pseudo-links
 * in that page that open dialogs, screens or the options menu, the back-key exit prompt and the
 * no-network prompt. Links are simulated by calling Main's WebViewClient directly. Preferences and
 * connectivity are changed before Main is set up, because Main reads them while starting.
 */
package com.melravel.inwclients;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.EditText;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	/**
	 * Feeds a URL to the client Main set on its WebView, as a tap on a link would; true means Main
	 * took over the link instead of letting the WebView load it.
	 */
	private static boolean clickLink(Main main, String url) {
		WebView webView = (WebView) main.findViewById(R.id.webViewMain);
		return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
	}

	@Test
	public void startLoadsHomePageInPortrait() {
		Main main = Robolectric.setupActivity(Main.class);
		WebView webView = (WebView) main.findViewById(R.id.webViewMain);
		assertEquals("file:///android_asset/main_port.html", shadowOf(webView).getLastLoadedUrl());
		// With no saved preferences, Main locks the screen to portrait.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
	}

	@Test
	public void loginChecksFieldsThenPostsToPortal() {
		Main main = Robolectric.setupActivity(Main.class);
		// Asset-path links named LinkLogin and the like act as commands, not pages to load.
		clickLink(main, "file:///android_asset/LinkLogin");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The help line about saving user and password is visible because nothing is saved yet;
		// compare loginFillsSavedUserAndHidesHelp.
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.textViewHelpSaveUserPass).getVisibility());
		View login = dialog.findViewById(R.id.buttonLoginToWHMCS);

		login.performClick();
		assertEquals("لطفا ایمیل کاربری را وارد کنید", ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.editTextLoginUsername)).setText("user@mail.example");
		login.performClick();
		assertEquals("لطفا رمز عبور را وارد کنید", ShadowToast.getTextOfLatestToast());
		// Validation checks the email first, then the password, and no screen is started while
		// either check fails.
		assertNull(shadowOf(main).getNextStartedActivity());

		((EditText) dialog.findViewById(R.id.editTextLoginPassword)).setText("secret");
		login.performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(WebContent.class.getName(), started.getComponent().getClassName());
		assertEquals("https://www.hostingportal.example/portal/dologin.php", started.getStringExtra("theurl"));
		// The login flag is the string yes, and the credentials travel as extras for WebContent to
		// post.
		assertEquals("yes", started.getStringExtra("theislogin"));
		assertEquals("user@mail.example", started.getStringExtra("theloginusername"));
		assertEquals("secret", started.getStringExtra("theloginpassword"));
	}

	@Test
	public void loginFillsSavedUserAndHidesHelp() {
		// commit writes synchronously, so the values are in place when Main's setup reads them.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("login_username", "saved@mail.example").putString("login_password", "pw").commit();
		Main main = Robolectric.setupActivity(Main.class);
		clickLink(main, "file:///android_asset/LinkLogin");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(View.GONE, dialog.findViewById(R.id.textViewHelpSaveUserPass).getVisibility());
		assertEquals("saved@mail.example", ((EditText) dialog.findViewById(R.id.editTextLoginUsername)).getText().toString());
		assertEquals("pw", ((EditText) dialog.findViewById(R.id.editTextLoginPassword)).getText().toString());
	}

	@Test
	public void homeLinksOpenTheirPages() {
		Main main = Robolectric.setupActivity(Main.class);
		// Each row holds a link command, the URL WebContent must open and the title it must show.
		String[][] links = {
				{ "LinkRegister", "https://www.hostingportal.example/portal/register.php", "شبکه جهانی وب" },
				{ "LinkOffer", "http://www.hostingportal.example/android_files/OffersCode.html", "شبکه جهانی وب" },
				{ "LinkNews", "https://www.hostingportal.example/portal/announcements.php", "اخبار و اطلاعیه‌ها" },
				{ "LinkShowWebsite", "http://www.hostingportal.example", "شبکه جهانی وب" },
				{ "LinkOtherWebsites", "file:///android_asset/OtherWebsites.html", "سایر سایت‌های ما" },
				{ "LinkAboutUs", "file:///android_asset/AboutUs.html", "درباره ما" } };
		for (String[] link : links) {
			clickLink(main, "file:///android_asset/" + link[0]);
			Intent started = shadowOf(main).getNextStartedActivity();
			// Using the link name as the assertion message shows which row failed; popping the
			// queue keeps each row's started intent separate.
			assertEquals(link[0], WebContent.class.getName(), started.getComponent().getClassName());
			assertEquals(link[0], link[1], started.getStringExtra("theurl"));
			assertEquals(link[0], link[2], started.getStringExtra("thetitle"));
			assertEquals(link[0], "no", started.getStringExtra("theislogin"));
		}

		clickLink(main, "file:///android_asset/LinkContactUs");
		assertEquals(ContactUs.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// A link outside the command set returns true and is handed to another app through
		// ACTION_VIEW with the same URL.
		assertTrue(clickLink(main, "http://www.other.example/page"));
		Intent outside = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, outside.getAction());
		assertEquals("http://www.other.example/page", outside.getDataString());
	}

	@Test
	public void moreLinkOpensOptionsMenu() {
		Main main = Robolectric.setupActivity(Main.class);
		WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
		// The options menu opens as its own window, so the number of window roots before the click
		// is the baseline.
		int before = windows.getViewRootNames().length;
		clickLink(main, "file:///android_asset/LinkMore");
		// Idling lets any posted work run, so the menu window is attached before the roots are
		// counted.
		shadowOf(Looper.getMainLooper()).idle();
		String[] names = windows.getViewRootNames();
		assertEquals(before + 1, names.length);
		ArrayList<View> items = new ArrayList<View>();
		// The new root is taken as the last one, and exactly one view in it must carry the
		// settings item's text.
		windows.getRootView(names[before]).findViewsWithText(items, "تنظیمات", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, items.size());
	}

	@Test
	public void backKeyAsksBeforeLeaving() {
		Main main = Robolectric.setupActivity(Main.class);
		// A return of true means Main consumed the back key and shows a prompt instead of closing.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("آیا از برنامه خارج می‌شوید؟", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The negative button dismisses the prompt and leaves Main running.
		assertTrue(!dialog.isShowing() && !main.isFinishing());
	}

	@Test
	public void noNetworkOffersInternetSettings() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes Main treat itself as offline when it starts.
		shadowOf(cm).setActiveNetworkInfo(null);
		Main main = Robolectric.setupActivity(Main.class);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("اتصال به اینترنت یافت نشد. لطفا تنظیمات خود را چک کنید.", shadowOf(dialog).getMessage());
		// Unlike in the exit prompt, the negative button here is the one that opens the wireless
		// settings screen.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
	}

}
