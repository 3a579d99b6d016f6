/*
 * Drives the ContactUs form as a Robolectric activity. The send button must refuse empty input
 * with a toast and start nothing. Once the form is filled, it must hand an email intent to the
 * system, and the back button must close the screen.
 */
package com.melravel.inwclients;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContactUsTest {

	@Test
	public void sendChecksFieldsThenMailsSupport() {
		ContactUs contactUs = Robolectric.setupActivity(ContactUs.class);
		View send = contactUs.findViewById(R.id.buttonSend);

		// With every field empty, the name check fires first.
		send.performClick();
		assertEquals("لطفا نام خود را وارد کنید", ShadowToast.getTextOfLatestToast());
		((EditText) contactUs.findViewById(R.id.editTextName)).setText("علی");
		// The name alone is not enough: the phone field is still empty here, yet the toast asks
		// for the message text.
		send.performClick();
		assertEquals("لطفا متن نامه را وارد کنید", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(contactUs).getNextStartedActivity());

		((EditText) contactUs.findViewById(R.id.editTextPhone)).setText("0912");
		((EditText) contactUs.findViewById(R.id.editTextComment)).setText("سلام");
		send.performClick();
		Intent email = shadowOf(contactUs).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, email.getAction());
		assertEquals("mailto:support@mail.example", email.getDataString());
		assertEquals("inwClients Contact Us", email.getStringExtra(Intent.EXTRA_SUBJECT));
		// The body is built from the inputs as a name line, a phone line, one blank line, then the
		// message text.
		assertEquals("نام: علی\nشماره تماس: 0912\n\nسلام", email.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void backCloses() {
		ContactUs contactUs = Robolectric.setupActivity(ContactUs.class);
		contactUs.findViewById(R.id.buttonBack).performClick();
		assertTrue(contactUs.isFinishing());
	}

}
