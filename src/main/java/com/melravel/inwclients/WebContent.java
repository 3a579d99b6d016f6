/*
 * Shows a web page in a WebView, using the URL, title, login flag and credentials passed as intent
 * extras, or a default login page when there are no extras. Saved display preferences (keep screen
 * on, portrait lock, fullscreen) are applied first. When the login flag is "yes", the credentials
 * are URL-encoded and sent as a POST; otherwise the URL is loaded with a GET. A replacement
 * WebViewClient keeps portal links inside the view, opens other links in an external app, shows a
 * wait dialog and loads a local error page on failure. The back key walks the page history before
 * returning to Main.
 */
package com.melravel.inwclients;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import org.apache.http.util.EncodingUtils;

import java.net.URLEncoder;

public class WebContent extends Activity {


	private String myurl;
	/**
	 * Shown as the window title once progress reaches 100; it stays null when no extras were
	 * passed.
	 */
	private String mytitle;
	/**
	 * Only "yes" selects the POST login; "no", null or any other value loads the URL with a plain
	 * GET.
	 */
	private String islogin;
	private String myloginusername;
	private String myloginpassword;


	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The progress window feature has to be requested before setContentView, or Android throws
		// an AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_PROGRESS);  
		setProgressBarVisibility(true); 
		setContentView(R.layout.web_content);
		//Main から渡された値を取得
		try
		{

			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);

			// Defaults when a preference is unset: screen-on off, portrait lock on, fullscreen
			// off.
			boolean screen = settings.getBoolean("screen", false);
			boolean rotation = settings.getBoolean("rotation", true);
			boolean fullscreen = settings.getBoolean("fullscreen", false);


			if(screen)getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			if(rotation)setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			if(fullscreen) this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);


		}
		catch(Exception ex)
		{
			// A failure here only shows a toast, and the extras are still read below.
			Toast t=Toast.makeText(getApplicationContext(),"خطای شماره 6 رخ داده است",Toast.LENGTH_SHORT);
			t.show();
		}
		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			myurl=extras.getString("theurl");
			mytitle=extras.getString("thetitle");
			islogin=extras.getString("theislogin");
			myloginusername=extras.getString("theloginusername");
			myloginpassword=extras.getString("theloginpassword");

		}
		else
		{
			// Only the URL is set on this path, so islogin stays null and falls through to the GET
			// branch.
			myurl="https://www.hostingportal.example/portal/login.php";
		}

		try
		{
			//webviewに表示させる処理
			final WebView viewmain = (WebView)findViewById(R.id.webViewWebContent);
			viewmain.setWebViewClient(new WebViewClient());
			viewmain.getSettings().setJavaScriptEnabled(true);  
			viewmain.getSettings().setLoadWithOverviewMode(true); 
			viewmain.getSettings().setUseWideViewPort(true);
			viewmain.getSettings().setBuiltInZoomControls(false);
			
			// This is an exact string match, so a trailing slash or https scheme does not enable
			// zoom.
			if(myurl.equals("http://www.hostingportal.example"))
			{
				viewmain.getSettings().setBuiltInZoomControls(true);
			}
			viewmain.setWebChromeClient(new WebChromeClient() {  
				public void onProgressChanged(WebView view, int progress) {  
					setTitle("Loading...");  
					// WebView progress of 0 to 100 is scaled to the window range of 0 to 10000, so
					// 45 becomes 4500.
					setProgress(progress * 100);  

					if(progress == 100) {  
						setTitle(mytitle);   
					}  
				}  
			});  

			
			if("no".equals(islogin))
			{

				viewmain.loadUrl(myurl);
			}
			else if ("yes".equals(islogin))
			{

				// A null username or password makes URLEncoder.encode throw, which is caught below
				// and shown as a toast. With encoding, a value such as "a b" is sent as "a+b".
				String postData =
						"username=" + URLEncoder.encode(myloginusername, "utf-8") +
						"&password="+ URLEncoder.encode(myloginpassword, "utf-8");
				viewmain.postUrl(myurl, EncodingUtils.getBytes(postData, "utf-8"));

			}
			else
			{
				viewmain.loadUrl(myurl);	
			}



			viewmain.setWebViewClient(new WebViewClient() {
				private ProgressDialog progressDialog;

				// The URL is checked by substring anywhere, including the query. Returning true
				// after starting ACTION_VIEW keeps the WebView from loading the link itself.
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// ここでURLを判断し、外部ブラウザで開くかを判断します！
					if (url.contains("hostingportal"))
					{
						// 外部ブラウザを開かない
						return false;
					} 
					else
					{
						// 外部ブラウザを開く
						view.getContext().startActivity(
								new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						return true;
					}
				}


				@Override  
				public void onLoadResource(WebView view, String url) {  
					//URLに"hostingportal"が含まれていればprogressDialogを表示する。  
					if (progressDialog == null && (url.contains("hostingportal"))) {  

						progressDialog = new ProgressDialog(WebContent.this);  
						progressDialog.setMessage("لطفا صبر کنید...");  
						
						if(myurl.equals("http://www.hostingportal.example"))
						{
							progressDialog.setMessage("در حال بارگزاری www.hostingportal.example");	
						}
						progressDialog.show();  
					}  
				}  

				@Override  
				public void onPageFinished(WebView view, String url) {  
					try {
						// If no matching resource was loaded, progressDialog is null here, and the
						// resulting exception is caught and printed.
						if (progressDialog.isShowing()) {  
							progressDialog.dismiss();  
						}  
						progressDialog = null;
					} catch (Exception e) {
						e.printStackTrace();
					}
				} 

				@SuppressLint("SetJavaScriptEnabled")
				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
				{
					// The page settings are reset so the bundled error page shows at normal scale
					// without zoom.
					viewmain.getSettings().setJavaScriptEnabled(true);  
					viewmain.getSettings().setLoadWithOverviewMode(false); 
					viewmain.getSettings().setUseWideViewPort(false);
					viewmain.getSettings().setBuiltInZoomControls(false);
					viewmain.loadUrl("file:///android_asset/ServerError.html");
				}

			});

		}
		catch(Exception ex)
		{
			Toast t=Toast.makeText(getApplicationContext(),"خطای شماره 2 رخ داده است",Toast.LENGTH_SHORT);
			t.show();
		}

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		final WebView viewmain = (WebView)findViewById(R.id.webViewWebContent);
		if (event.getAction() == KeyEvent.ACTION_DOWN) {

			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:

				// With history, the view steps back one page. Otherwise the activity finishes and
				// Main is started, and false is returned.
				if (viewmain.canGoBack() == true){
					viewmain.goBack();
					return true;
				}else{

					finish();
					Intent intentMain= new Intent(WebContent.this,Main.class);
					startActivity(intentMain);
				}
				return false;
			}

		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.web_content, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Unlike the back key, this only finishes the activity and does not start Main.
		if (id == R.id.action_back) {
			finish();
		}
		else if (id == R.id.action_exit) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("آیا از برنامه خارج می‌شوید؟");
			builder.setCancelable(false);
			builder.setPositiveButton("بله", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// Exit the Application
					WebContent.this.moveTaskToBack(true);
					// The task is moved to the background first, then the process is killed.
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
		}
		else {
			return super.onOptionsItemSelected(item);
		}
		// Both handled items return true to consume the selection.
		return true;
	}


}
