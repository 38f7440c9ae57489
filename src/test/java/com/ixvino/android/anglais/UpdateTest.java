/*
 * Robolectric tests of the drawer's update item. update taps the item and then polls for the one
 * notification that reports the outcome. meanings reads dictionary 1 back through the content
 * provider, so a test can compare the entries before and after the update. One test runs a local
 * dictionary server on loopback port 18089 and checks the stored entries; the other runs with no
 * server and expects a failure notice with the entries unchanged.
 */
package com.ixvino.android.anglais;

import static com.ixvino.android.anglais.StartPageTest.launch;
import static com.ixvino.android.anglais.StartPageTest.tapDrawerItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import com.ixvino.android.anglais.contentprovider.DictionaryContentProvider;

import dictserver.DictionaryServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;
import java.util.List;

/** The drawer's update, from the dictionary server stand-in that the setting points at. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	/** Taps the drawer's update item and waits for the notification that tells the user. */
	private static Notification update(Activity start) throws InterruptedException {
		tapDrawerItem(start, R.id.drawer_list_slidermenu_2, 0);
		NotificationManager manager = (NotificationManager) start.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> posted = shadowOf(manager).getAllNotifications();
		// Runs up to 200 rounds of 25 ms, about five seconds in all, idling the main looper each
		// round so posted work runs; the loop stops at the first notification.
		for (int wait = 0; wait < 200 && posted.isEmpty(); wait++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
			posted = shadowOf(manager).getAllNotifications();
		}
		// Exactly one notification must be posted, whether the update worked or failed.
		assertEquals(1, posted.size());
		return posted.get(0);
	}

	/** The meanings of dictionary 1 in order of their source words. */
	private static String meanings(Activity activity) {
		// Reads the rows of dictionary 1 sorted by source_word, and puts a comma after each
		// meaning.
		Cursor cursor = activity.getContentResolver().query(DictionaryContentProvider.CONTENT_URI_ENTRIES,
				new String[] { "meaning" }, "dict_id=1", null, "source_word");
		StringBuilder meanings = new StringBuilder();
		while (cursor.moveToNext())
			meanings.append(cursor.getString(0)).append(',');
		cursor.close();
		return meanings.toString();
	}

	@Test
	public void updateStoresTheServersEntriesInDictionaryOneAndNotifies() throws Exception {
		DictionaryServer server = new DictionaryServer(18089, Paths.get(DictionaryServer.DEFAULT_DATA));
		server.start();
		try {
			Activity start = launch();
			Notification notification = update(start);
			assertEquals(start.getString(R.string.update_done, 5),
					notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
			assertEquals(R.drawable.ic_launcher, notification.getSmallIcon().getResId());
			assertEquals(DictionaryEntriesActivity.class.getName(), shadowOf(notification.contentIntent)
					.getSavedIntent().getComponent().getClassName());
			// maison was "house" and is "home" now; bonjour is of dictionary 2 only
			String meanings = meanings(start);
			// split drops the trailing empty piece, so the length equals the number of stored
			// meanings.
			assertEquals(28, meanings.split(",").length);
			assertTrue(meanings.contains(",home,") && !meanings.contains("house") && !meanings.contains("hello"));
			for (String meaning : new String[] { "cheese", "garden", "to walk", "to dance" })
				assertTrue(meanings.contains("," + meaning + ","));
		} finally {
			// stop(0) closes the listener at once, so the port is free for later runs.
			server.stop();
		}
	}

	@Test
	public void updateWithoutServerTellsTheUserAndKeepsTheEntries() throws Exception {
		Activity start = launch();
		// With nothing listening the update fails, and the entries read back afterwards must match
		// this snapshot.
		String before = meanings(start);
		Notification notification = update(start);
		assertEquals(start.getString(R.string.update_failed),
				notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(before, meanings(start));
	}
}
