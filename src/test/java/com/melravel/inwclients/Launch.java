/*
 * Resolves the launcher intent the package manager reports for this app and builds whichever
 * activity it names with that intent. It then prints the activity class, the window title and the
 * URL its main WebView last loaded. It asserts nothing, so it fails only if launching or the view
 * lookup throws.
 */
package com.melravel.inwclients;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The start command (README): opens the app the way a phone's launcher does, in Robolectric.
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Class.forName with asSubclass turns the component name into a buildable class and fails
		// early if it is not an Activity.
		Class<? extends Activity> activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
		WebView webView = (WebView) activity.findViewById(R.id.webViewMain);
		System.out.println("activity: " + activity.getClass().getName());
		System.out.println("title: " + activity.getTitle());
		System.out.println("page: " + shadowOf(webView).getLastLoadedUrl());
	}

}
