/*
 * Shows a contact screen. It first applies three stored display preferences (keep the screen on,
 * lock to portrait, go fullscreen), then styles its labels and buttons with a font bundled in the
 * app assets. The send button checks that the name and comment fields are filled in, builds a
 * plain-text message from name, phone and comment, and passes it to an email app through a mailto
 * intent. The back button closes the activity.
 */
package com.melravel.inwclients;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class ContactUs extends Activity {

	Button btnSend;
	Button btnBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_us);

		try {
			// Missing keys fall back to false, true and false, so by default only the portrait
			// lock applies. Any error here is swallowed, so display settings never stop the screen
			// from loading.
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
			boolean screen = sp.getBoolean("screen", false);
			boolean rotation = sp.getBoolean("rotation", true);
			boolean fullscreen = sp.getBoolean("fullscreen", false);

			if (screen)
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			// The "rotation" flag, true by default, locks the activity to portrait; it does not
			// enable rotation.
			if (rotation)
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			if (fullscreen)
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} catch (Exception e) { }

		try {
			// Keeps the soft keyboard hidden when the screen opens, even though the screen has
			// text fields.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

			TextView textViewPhone = (TextView)findViewById(R.id.textViewPhone);
			// One typeface is shared by the five labels, while each button loads its own copy from
			// the same asset.
			Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/Yekan.ttf");
			textViewPhone.setTypeface(myTypeface);

			TextView textViewFax = (TextView)findViewById(R.id.textViewFax);
			textViewFax.setTypeface(myTypeface);

			TextView textViewSMS = (TextView)findViewById(R.id.textViewSMS);
			textViewSMS.setTypeface(myTypeface);

			TextView textViewEmail = (TextView)findViewById(R.id.textViewEmail);
			textViewEmail.setTypeface(myTypeface);

			TextView textViewYahooID = (TextView)findViewById(R.id.textViewYahooID);
			textViewYahooID.setTypeface(myTypeface);

			btnSend = (Button) findViewById(R.id.buttonSend);
			btnSend.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Yekan.ttf"));
			btnSend.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The fields are looked up on every click, so the text is read as it stands at
					// send time.
					EditText editTextName = (EditText) findViewById(R.id.editTextName);
					EditText editTextPhone = (EditText) findViewById(R.id.editTextPhone);
					EditText editTextComment = (EditText) findViewById(R.id.editTextComment);

					// The name is checked before the comment, so when both are empty only the name
					// toast shows. Phone is optional and may be empty in the message.
					if (editTextName.getText().toString().equals("")) {
						Toast toast = Toast.makeText(getApplicationContext(), "لطفا نام خود را وارد کنید", Toast.LENGTH_SHORT);
						toast.show();
					} else if (editTextComment.getText().toString().equals("")) {
						Toast toast = Toast.makeText(getApplicationContext(), "لطفا متن نامه را وارد کنید", Toast.LENGTH_SHORT);
						toast.show();
					} else {
						String name = editTextName.getText().toString();
						String phone = editTextPhone.getText().toString();
						String comment = editTextComment.getText().toString();

						Intent emailIntent = new Intent (Intent.ACTION_SENDTO);
						emailIntent.setType("text/plain");
						emailIntent.putExtra(Intent.EXTRA_SUBJECT, "inwClients Contact Us");
						// For example, name "A" with an empty phone gives a name line, an empty
						// phone line, a blank line, then the comment.
						String message = "نام: " + name + "\nشماره تماس: " + phone + "\n\n" + comment;
						emailIntent.putExtra(Intent.EXTRA_TEXT, message);
						emailIntent.setData(Uri.parse("mailto:support@mail.example"));
						emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(emailIntent);
					}
				}
			});

			btnBack = (Button) findViewById(R.id.buttonBack);
			Typeface backTypeface = Typeface.createFromAsset(getAssets(), "fonts/Yekan.ttf");
			btnBack.setTypeface(backTypeface);
			btnBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Ends this activity and returns to whichever screen launched it.
					finish();
				}
			});

		} catch (Exception e) {
			// Reached if any view lookup or font load fails. The screen stays open with whatever
			// setup had already completed.
			Toast toast = Toast.makeText(getApplicationContext(), "خطای شماره 5 رخ داده است", Toast.LENGTH_SHORT);
			toast.show();
		}
	}

}
