/*
 * Robolectric tests that open each of three items of the start page's second drawer list. They
 * check the intents those screens start, or the preference they write. tap clicks a view and
 * returns the activity start that Robolectric recorded.
 */
package com.ixvino.android.anglais;

import static com.ixvino.android.anglais.StartPageTest.follow;
import static com.ixvino.android.anglais.StartPageTest.launch;
import static com.ixvino.android.anglais.StartPageTest.tapDrawerItem;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceActivity;
import android.widget.ListView;

import com.ixvino.android.AndroidUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The drawer's contact, settings and recommend items. */
@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest {

	private static Intent tap(Activity activity, int viewId) {
		// performClick runs the listener at once, so the started intent is already recorded.
		activity.findViewById(viewId).performClick();
		// Returns null when the click started nothing.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void contactButtonsDialBrowseTextAndMailTheContact() throws Exception {
		Activity start = launch();
		// Index 1 of the second drawer list opens the contact screen.
		tapDrawerItem(start, R.id.drawer_list_slidermenu_2, 1);
		Activity contact = follow(start);
		assertTrue(contact instanceof ContactUsActivity);

		Intent dial = tap(contact, R.id.btn_contact_call);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + Constants.CONTACT_PHONE_NUMBER, dial.getDataString());
		Intent web = tap(contact, R.id.btn_contact_web);
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals(Constants.CONTACT_WEB_URL, web.getDataString());
		Intent sms = tap(contact, R.id.btn_contact_sms);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:" + Constants.CONTACT_PHONE_NUMBER, sms.getDataString());
		// The mail button starts a chooser, and the mail intent itself sits in the chooser's
		// EXTRA_INTENT.
		Intent chooser = tap(contact, R.id.btn_contact_email);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(contact.getString(R.string.contact_us_email_chooser_title),
				chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] { Constants.CONTACT_EMAIL }, email.getStringArrayExtra(Intent.EXTRA_EMAIL));

		contact.findViewById(R.id.entry_back).performClick();
		// The back button finishes the contact screen with RESULT_OK.
		assertTrue(contact.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(contact).getResultCode());
	}

	@Test
	public void settingsSetTheSwapPreferenceThatTheQuizReads() throws Exception {
		Activity start = launch();
		tapDrawerItem(start, R.id.drawer_list_slidermenu_2, 2);
		PreferenceActivity settings = (PreferenceActivity) follow(start);
		// The key is unset in a fresh test, so the helper's default of false is read.
		assertFalse(AndroidUtils.retrieveBooleanPreference(settings, Constants.KEY_PREF_SWAP_TOGGLE));
		ListView list = settings.getListView();
		// Clicking the first row of the settings list flips that preference, which assumes the
		// swap toggle comes first in the preferences XML.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertTrue(AndroidUtils.retrieveBooleanPreference(settings, Constants.KEY_PREF_SWAP_TOGGLE));
	}

	@Test
	public void recommendSharesTheStoreLink() throws Exception {
		Activity start = launch();
		tapDrawerItem(start, R.id.drawer_list_slidermenu_2, 3);
		// Recommend starts the share intent straight from the start page, with no screen of its
		// own.
		Intent share = shadowOf(start).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		// The store link is the base URL followed by the app's package name.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(
				Constants.GOOGLE_PLAY_APPS_BASE_URL + "com.ixvino.android.anglais"));
	}
}
