/*
 * Tests WebContent, the screen that shows one page named by its intent extras. Plain pages load by
 * URL, with a title that reads Loading... until progress reaches 100, while a login request posts
 * the user and password form-encoded. The tests also cover which links stay inside the WebView,
 * the local error page, and how the back key and menu leave the screen.
 */
package com.melravel.inwclients;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebContentTest.PostRecordingWebView.class)
public class WebContentTest {

	// Robolectric's WebView keeps no record of postUrl: this one does.
	@Implements(WebView.class)
	public static class PostRecordingWebView extends ShadowWebView {
		/**
		 * These fields are static so a test can read the posted values without reaching the shadow
		 * instance.
		 */
		static String postedUrl;
		static String postedData;

		@Implementation
		protected void postUrl(String url, byte[] postData) {
			postedUrl = url;
			// Decoding with the default charset gives the text back exactly, since form-encoded
			// data is plain ASCII.
			postedData = new String(postData);
		}
	}

	/**
	 * Every screen gets the same credentials; the password holds &, =, + and % so the login test
	 * can see each one escaped.
	 */
	private static WebContent open(String url, String title, String isLogin) {
		Intent intent = new Intent().putExtra("theurl", url).putExtra("thetitle", title).putExtra("theislogin", isLogin)
				.putExtra("theloginusername", "user@mail.example").putExtra("theloginpassword", "se&cret=1+2%");
		// setup runs create, start and resume, so the page is already loaded or posted when the
		// activity is returned.
		return Robolectric.buildActivity(WebContent.class, intent).setup().get();
	}

	private static WebView webView(WebContent webContent) {
		return (WebView) webContent.findViewById(R.id.webViewWebContent);
	}

	@Test
	public void showsPageWithTitleAndKeepsCompanyLinks() {
		WebContent webContent = open("https://www.hostingportal.example/portal/announcements.php", "اخبار و اطلاعیه‌ها", "no");
		WebView view = webView(webContent);
		assertEquals("https://www.hostingportal.example/portal/announcements.php", shadowOf(view).getLastLoadedUrl());
		// Progress below 100 swaps the title for Loading..., and reaching 100 restores the title
		// from the extras.
		shadowOf(view).getWebChromeClient().onProgressChanged(view, 40);
		assertEquals("Loading...", webContent.getTitle());
		shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
		assertEquals("اخبار و اطلاعیه‌ها", webContent.getTitle());

		WebViewClient client = shadowOf(view).getWebViewClient();
		// A link on the portal's host returns false, so the WebView loads it in place; another
		// host returns true and is opened elsewhere.
		assertFalse(client.shouldOverrideUrlLoading(view, "http://www.hostingportal.example/portal/clientarea.php"));
		assertTrue(client.shouldOverrideUrlLoading(view, "http://www.other.example/"));
		Intent outside = shadowOf(webContent).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, outside.getAction());
		assertEquals("http://www.other.example/", outside.getDataString());

		// A load error replaces the page with the bundled error page.
		client.onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "host lookup", "http://www.hostingportal.example/");
		assertEquals("file:///android_asset/ServerError.html", shadowOf(view).getLastLoadedUrl());
	}

	@Test
	public void loginPostsUserAndPassword() {
		open("https://www.hostingportal.example/portal/dologin.php", "شبکه جهانی وب", "yes");
		assertEquals("https://www.hostingportal.example/portal/dologin.php", PostRecordingWebView.postedUrl);
		// Form encoding traced: @ becomes %40, & becomes %26, = becomes %3D, + becomes %2B and %
		// becomes %25, joined under the username and password keys with &.
		assertEquals("username=user%40mail.example&password=se%26cret%3D1%2B2%25", PostRecordingWebView.postedData);
	}

	@Test
	public void backKeyGoesBackThenReturnsToMain() {
		WebContent webContent = open("file:///android_asset/AboutUs.html", "درباره ما", "no");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// With history available, back moves one page back, is consumed and leaves the screen
		// open.
		shadowOf(webView(webContent)).setCanGoBack(true);
		assertTrue(webContent.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(1, shadowOf(webView(webContent)).getGoBackInvocations());
		assertFalse(webContent.isFinishing());

		shadowOf(webView(webContent)).setCanGoBack(false);
		// With no history left, back finishes the screen and starts Main.
		webContent.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(webContent.isFinishing());
		assertEquals(Main.class.getName(), shadowOf(webContent).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void menuExitAsksAndBackCloses() {
		WebContent webContent = open("file:///android_asset/AboutUs.html", "درباره ما", "no");
		assertTrue(webContent.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.action_exit, 0));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("آیا از برنامه خارج می‌شوید؟", shadowOf(dialog).getMessage());
		// As on Main, the exit prompt's negative button keeps the screen open.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing() || webContent.isFinishing());

		// The back menu item closes the screen at once, without a prompt.
		assertTrue(webContent.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.action_back, 0));
		assertTrue(webContent.isFinishing());
	}

}
