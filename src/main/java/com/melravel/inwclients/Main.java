/*
 * Shows a local HTML start page in a WebView and turns taps on its links into app navigation. Each
 * link is matched by a keyword in its URL. A match either opens a login dialog, starts WebContent
 * or ContactUs, or opens the options menu; WebContent receives extras for the target address,
 * title and login flag. In onCreate, display preferences and stored login values are read from the
 * default shared preferences before the page loads. The options menu and the Back key offer
 * settings, cache clearing, sharing the installed package file, info dialogs and an exit
 * confirmation.
 */
package com.melravel.inwclients;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

public class Main extends Activity {

	/**
	 * Base addresses for the link targets: whmcs_url gets "/dologin.php", "/register.php" or
	 * "/announcements.php" appended, while website_url is opened as is or with the offers page
	 * path.
	 */
	public String website_url = "http://www.hostingportal.example";
	public String whmcs_url = "https://www.hostingportal.example/portal";
	/**
	 * Filled from preferences in onCreate and used to prefill the login dialog; an empty username
	 * also makes the dialog's help text visible.
	 */
	String login_username;
	String login_password;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Each setup step has its own try, so a failure reading preferences does not stop the
		// network check or the WebView setup; here a failure is ignored and the window keeps its
		// default flags.
		try {
			SharedPreferences settings = PreferenceManager
					.getDefaultSharedPreferences(this);
			// Defaults when a key was never saved: keep-screen-on and full screen are off, and the
			// portrait lock is on until the user clears it.
			boolean isScreenOn = settings.getBoolean("screen", false);
			boolean isPortraitLocked = settings.getBoolean("rotation", true);
			boolean isFullScreen = settings.getBoolean("fullscreen", false);
			// Defaulting to "" rather than null lets the dialog's equals("") check work on a fresh
			// install.
			login_username = settings.getString("login_username", "");
			login_password = settings.getString("login_password", "");
			if (isScreenOn) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
			if (isPortraitLocked) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			if (isFullScreen) {
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		} catch (Exception ex) {
		}
		// The returned flag is ignored; the call only shows a dialog when there is no active
		// network, and the start page still loads below. An exception here shows error toast 10.
		try {
			isNetworkConnected();
		} catch (Exception ex) {
			Toast toast10 = Toast.makeText(getApplicationContext(),"خطای شماره 10 رخ داده است" , Toast.LENGTH_SHORT);
			toast10.show();
		}
		try {
			// Any exception while setting up the WebView is caught below and shows error toast 1.
			WebView webView = (WebView) findViewById(R.id.webViewMain);
			webView.setWebViewClient(new WebViewClient());
			webView.getSettings().setJavaScriptEnabled(true);
			// Overview mode together with a wide viewport scales the page so its full width fits
			// the screen.
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setBuiltInZoomControls(false);
			webView.loadUrl("file:///android_asset/main_port.html");
			// This client replaces the plain one set above and decides what each link tap on the
			// start page does.
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) 
				{
					// Keywords are tested with contains() in this order, and the first match wins;
					// a URL holding both "LinkLogin" and "LinkRegister" opens the login dialog.
					if (url!=null && url.contains("LinkLogin")) {
						// A new dialog is built on every tap, so it always shows the credentials
						// read in onCreate, not anything typed into an earlier dialog.
						final Dialog dialog = new Dialog(Main.this);
						dialog.setContentView(R.layout.dialog_login);
						dialog.setTitle("ورود به حساب کاربری");
						TextView txtHelp = (TextView) dialog.findViewById(R.id.textViewHelpSaveUserPass);
						Typeface face=Typeface.createFromAsset(getAssets(), "fonts/Yekan.ttf");
						txtHelp.setTypeface(face);
						txtHelp.setVisibility(View.GONE);
						if(login_username.equals("")){
							txtHelp.setVisibility(View.VISIBLE);
						}
						final EditText etLoginUsername = (EditText) dialog.findViewById(R.id.editTextLoginUsername);
						etLoginUsername.setText(login_username);
						etLoginUsername.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.username), null, null, null);
						final EditText etLoginPassword = (EditText) dialog.findViewById(R.id.editTextLoginPassword);
						etLoginPassword.setText(login_password);
						etLoginPassword.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.password), null, null, null);
						Button btnLoginToWHMCS = (Button) dialog.findViewById(R.id.buttonLoginToWHMCS);
						Typeface btnLoginToWHMCS_font = Typeface.createFromAsset(getAssets(), "fonts/Yekan.ttf");
						btnLoginToWHMCS.setTypeface(btnLoginToWHMCS_font);
						btnLoginToWHMCS.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The field values are read when the button is tapped, not when
								// the dialog opens.
								final String form_login_username = etLoginUsername.getText().toString();
								final String form_login_password = etLoginPassword.getText().toString();
								// The username is checked before the password, so with both empty
								// only the username toast appears and nothing is started.
								if(etLoginUsername.getText().toString().equals("")){
									Toast toastUsername = Toast.makeText(getApplicationContext(),"لطفا ایمیل کاربری را وارد کنید" , Toast.LENGTH_SHORT);
									toastUsername.show();
								}else
								if(etLoginPassword.getText().toString().equals("")){
									Toast toastPassword = Toast.makeText(getApplicationContext(),"لطفا رمز عبور را وارد کنید" , Toast.LENGTH_SHORT);
									toastPassword.show();
								}else{
									// The typed credentials go to WebContent as extras, with
									// "theislogin" set to "yes" and dologin.php as the target; the
									// dialog itself stays open.
									Intent intentLinks = new Intent(Main.this, WebContent.class);
									intentLinks.putExtra("theurl", whmcs_url + "/dologin.php");
									intentLinks.putExtra("thetitle", "شبکه جهانی وب");
									intentLinks.putExtra("theloginusername", form_login_username);
									intentLinks.putExtra("theloginpassword", form_login_password);
									intentLinks.putExtra("theislogin", "yes");
									startActivity(intentLinks);
								}
							}
						});
						dialog.show();
					}else
					if(url!=null && url.contains("LinkRegister")){
						// Like the branches below, this passes "theislogin" as "no" and a page
						// title, and the URL is built from whmcs_url.
						Intent intentLinks = new Intent(Main.this, WebContent.class);
						intentLinks.putExtra("theurl", whmcs_url + "/register.php");
						intentLinks.putExtra("thetitle", "شبکه جهانی وب");
						intentLinks.putExtra("theislogin", "no");
						startActivity(intentLinks);
					}else
					if(url!=null && url.contains("LinkOffer")){
						Intent intentLinks = new Intent(Main.this, WebContent.class);
						intentLinks.putExtra("theurl", website_url + "/android_files/OffersCode.html");
						intentLinks.putExtra("thetitle", "شبکه جهانی وب");
						intentLinks.putExtra("theislogin", "no");
						startActivity(intentLinks);
					}else
					if(url!=null && url.contains("LinkNews")){
						Intent intentLinks = new Intent(Main.this, WebContent.class);
						intentLinks.putExtra("theurl", whmcs_url + "/announcements.php");
						intentLinks.putExtra("thetitle", "اخبار و اطلاعیه‌ها");
						intentLinks.putExtra("theislogin", "no");
						startActivity(intentLinks);
					}else
					if(url!=null && url.contains("LinkShowWebsite")){
						Intent intentLinks = new Intent(Main.this, WebContent.class);
						intentLinks.putExtra("theurl", website_url);
						intentLinks.putExtra("thetitle", "شبکه جهانی وب");
						intentLinks.putExtra("theislogin", "no");
						startActivity(intentLinks);
					}else
					if(url!=null && url.contains("LinkOtherWebsites")){
						Intent intentLinks = new Intent(Main.this, WebContent.class);
						intentLinks.putExtra("theurl", "file:///android_asset/OtherWebsites.html");
						intentLinks.putExtra("thetitle", "سایر سایت‌های ما");
						intentLinks.putExtra("theislogin", "no");
						startActivity(intentLinks);
					}else
					if(url!=null && url.contains("LinkContactUs")){
						// ContactUs is started without extras.
						Intent intentLinks = new Intent(Main.this, ContactUs.class);
						startActivity(intentLinks);
					}else
					if(url!=null && url.contains("LinkAboutUs")){
						Intent intentLinks = new Intent(Main.this, WebContent.class);
						intentLinks.putExtra("theurl", "file:///android_asset/AboutUs.html");
						intentLinks.putExtra("thetitle", "درباره ما");
						intentLinks.putExtra("theislogin", "no");
						startActivity(intentLinks);
					}else
					if(url!=null && url.contains("LinkMore")){
						// The page's "more" link opens the same options menu as the menu key.
						Main.this.openOptionsMenu();
					}else
					{
						// Any URL without a known keyword is handed to another app through
						// ACTION_VIEW; returning true keeps the WebView from loading it itself.
						view.getContext().startActivity( new Intent(Intent.ACTION_VIEW, Uri.parse(url)) );
						return true;
					}
					// Keyword branches return false, which lets the WebView go on and load the
					// tapped URL as well.
					return false;
				}
			});
		} catch (Exception ex) {
			Toast toast1 = Toast.makeText(getApplicationContext(),"خطای شماره 1 رخ داده است" , Toast.LENGTH_SHORT);
			toast1.show();
		}
	}
	
	/**
	 * Back is consumed and replaced by an exit confirmation; only when building the dialog throws
	 * does the key fall through to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if(keyCode == KeyEvent.KEYCODE_BACK){
		try{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("آیا از برنامه خارج می‌شوید؟");
			builder.setCancelable(false);
			builder.setPositiveButton("بله", new DialogInterface.OnClickListener() {
				@SuppressLint("NewApi")
				public void onClick(DialogInterface dialog, int id) {
					// Choosing yes moves the task to the background and then ends the process.
					moveTaskToBack(true);
		        	android.os.Process.killProcess(android.os.Process.myPid()); 
		            System.exit(1);
				}
			});
			builder.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
			return true;
		}catch(Exception ex){
		
		}
		}
		return super.onKeyDown(keyCode, event);    
	 }

	/**
	 * Returning true lets the menu from R.menu.main be shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each handled item returns true; unknown ids fall through to the default handling.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			startActivity(new Intent(Main.this, Preferences.class));
			return true;
		}else
		if(id == R.id.action_cashe){
			// The Cashe activity is started only after the user confirms; the dialog cannot be
			// dismissed by touching outside it.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("با حذف Cashe اطلاعات برنامه تمیز می‌شود و حافظه گوشی آزاد می‌گردد.\n\nآیا مطمئن هستید؟");
			builder.setCancelable(false);
			builder.setPositiveButton("بله، حذف شود", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					startActivity(new Intent(Main.this, Cashe.class));
				}
			});
			builder.setNegativeButton("خیر، حذف نشود", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
			return true;
		}else
		if (id == R.id.action_transfer_app) {
			try {
			    // The installed package file is found through publicSourceDir and sent with the
			    // package-archive MIME type through a chooser. Failures are logged under
			    // "ShareAPP", and the item counts as handled either way.
			    PackageManager manager = getPackageManager();
			    ApplicationInfo info = manager.getApplicationInfo(getPackageName(), 0);
			    File file = new File(info.publicSourceDir);
			    
			    Intent share = new Intent();
			    share.setAction(Intent.ACTION_SEND);
			    share.setType("application/vnd.android.package-archive");
			    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
			    startActivity(Intent.createChooser(share, "Hosting Panel"));
			} catch (Exception ex) {
			    Log.e("ShareAPP", ex.getMessage());
			}
			return true;
		}else
		if(id == R.id.action_about_app){
			// The information dialog can be dismissed with Back or by touching outside it.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("درباره برنامه");
			builder.setMessage("نام برنامه: Hosting Panel\n" +
							"نسخه برنامه: v 1.0.4\n" +
							"وب‌سایت: www.hosting.example\n" +
							"سرویس‌ها: ارائه دهنده خدمات میزبانی وب و ثبت دامنه"
					);
			builder.setCancelable(true);
			AlertDialog alert = builder.create();
			alert.show();
			return true;
		}else
		if(id == R.id.action_order_app){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("سفارش طراحی اپلیکیشن");
			builder.setMessage("جهت سفارش تولید اپلیکیشن اختصاصی خود با ما (گروه توسعه دهنده نمونه) تماس بگیرید.\n\n" +
							"وب سایت: www.devgroup.example\n" +
							"ایمیل: contact@devgroup.example\n" +
							"آیدی لاین: devgroup\n" +
							"شماره تماس: 01234567890"
					);
			builder.setCancelable(true);
			AlertDialog alert = builder.create();
			alert.show();
			return true;
		}else
		if(id == R.id.action_other_apps){
			// The other-apps page opens in WebContent like the start page links, with no login.
			Intent intentLinks = new Intent(Main.this, WebContent.class);
			intentLinks.putExtra("theurl", "http://www.devgroup.example/android_files/other_apps.php");
			intentLinks.putExtra("thetitle", "سایر اپلیکیشن‌های ما");
			intentLinks.putExtra("theislogin", "no");
			startActivity(intentLinks);
			return true;
		}else
		if(id == R.id.action_exit){
			// Same exit confirmation as the Back key in onKeyDown.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("آیا از برنامه خارج می‌شوید؟");
			builder.setCancelable(false);
			builder.setPositiveButton("بله", new DialogInterface.OnClickListener() {
				@SuppressLint("NewApi")
				public void onClick(DialogInterface dialog, int id) {
					moveTaskToBack(true);
		        	android.os.Process.killProcess(android.os.Process.myPid()); 
		            System.exit(1);
				}
			});
			builder.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	//IS NETWORK CONNECTED?
	private boolean isNetworkConnected() {
		// Only a null active network counts as offline; the result is true otherwise.
		boolean isnetwork = true;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni == null) {
			// The dialog offers to close or to open the wireless settings screen.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("اتصال به اینترنت یافت نشد. لطفا تنظیمات خود را چک کنید.");
			builder.setCancelable(true);
			builder.setPositiveButton("بستن پنجره", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			                dialog.cancel();
			           }
			       });
			builder.setNegativeButton("تنظیمات اینترنت", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			        	    startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
			           }
			       });
			AlertDialog alert = builder.create();
			alert.show();
			isnetwork = false;
		}
		return isnetwork;
	}

}
