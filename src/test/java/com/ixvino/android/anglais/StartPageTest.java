/*
 * Robolectric tests of the launcher's entries screen, its search field with search and clear
 * buttons, and the drawer opened from the toolbar. launch starts the launch intent's activity, and
 * follow starts whatever a given activity last asked to start, so a test can walk from screen to
 * screen. tapDrawerItem and settle do what a user's tap and the drawer's drawn frames would do,
 * because Robolectric draws no frames.
 */
package com.ixvino.android.anglais;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start page, its search and the drawer. */
@RunWith(RobolectricTestRunner.class)
public class StartPageTest {

	/** Starts the manifest's launcher activity as the launcher does. */
	static Activity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The package manager builds the MAIN/LAUNCHER intent from the manifest; if the manifest
		// declares none, it returns null and start fails on getComponent.
		return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
	}

	/** Starts the activity that the given one last started. */
	static Activity follow(Activity from) throws Exception {
		// Robolectric removes the intent it returns, so each call takes the next pending start;
		// with none pending it returns null and start fails.
		return start(shadowOf(from).getNextStartedActivity());
	}

	private static Activity start(Intent intent) throws Exception {
		// setup() runs create, start, postCreate and resume and makes the window visible, so views
		// can be found and clicked at once; asSubclass rejects any component that isn't an
		// Activity.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
	}

	static String row(ListView list, int position) {
		// A null convertView makes the adapter build a fresh row, which is read as text1, then " -
		// ", then text2, for example "aimer - to love".
		View view = list.getAdapter().getView(position, null, list);
		return ((TextView) view.findViewById(android.R.id.text1)).getText() + " - "
				+ ((TextView) view.findViewById(android.R.id.text2)).getText();
	}

	/** Taps a drawer list's item as the user would, on its row's view. */
	static void tapDrawerItem(Activity activity, int listId, int position) {
		ListView list = activity.findViewById(listId);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		// Idling runs what the click posted, such as an activity start, before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the drawer's slide to its end, as the frames that Robolectric doesn't draw would. */
	static void settle(DrawerLayout drawer) {
		// 100 frames of 16 ms advance 1.6 s of looper time, and computeScroll moves the drawer one
		// step in each frame.
		for (int frame = 0; frame < 100; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
			drawer.computeScroll();
		}
	}

	@Test
	public void launcherListsTheSeededEntriesOfDictionaryOne() throws Exception {
		Activity activity = launch();
		assertTrue(activity instanceof DictionaryEntriesActivity);
		ListView list = activity.findViewById(R.id.entries_list);
		assertEquals(24, list.getAdapter().getCount());
		assertEquals("aimer - to love", row(list, 0));
		// Prints every row for inspection; it asserts nothing.
		for (int position = 0; position < list.getAdapter().getCount(); position++)
			System.out.println(row(list, position));
	}

	@Test
	public void searchListsEntriesWhoseWordOrMeaningContainsTheInput() throws Exception {
		Activity start = launch();
		TextView input = start.findViewById(R.id.search_input);
		// With the field empty, the search only shows the enter_word toast.
		start.findViewById(R.id.search_button).performClick();
		assertEquals(start.getString(R.string.enter_word), ShadowToast.getTextOfLatestToast());

		// eau matches by its word and lire by its meaning "to read", so the surrounding spaces
		// can't take part in the match.
		input.setText(" ea ");
		start.findViewById(R.id.search_button).performClick();
		ListView list = follow(start).findViewById(R.id.entries_list);
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("eau - water", row(list, 0));
		assertEquals("lire - to read", row(list, 1));

		start.findViewById(R.id.clear_button).performClick();
		assertEquals("", input.getText().toString());
	}

	@Test
	public void searchUsesTheFieldOfItsOwnScreenAfterOtherScreensWereOpened() throws Exception {
		Activity start = launch();
		tapDrawerItem(start, R.id.drawer_list_slidermenu_2, 1);
		// Consumes the start from the drawer tap, so that the next follow opens the search result.
		follow(start);
		((TextView) start.findViewById(R.id.search_input)).setText("chat");
		start.findViewById(R.id.search_button).performClick();
		((TextView) follow(start).findViewById(R.id.search_input)).setText("ea");
		// A single result means the start page searched "chat" from its own field, not the "ea"
		// typed on the newer screen.
		start.findViewById(R.id.search_button).performClick();
		ListView list = follow(start).findViewById(R.id.entries_list);
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void toolbarToggleOpensTheDrawerWhoseStartPageItemOpensTheStartPage() throws Exception {
		Activity activity = launch();
		DrawerLayout drawer = activity.findViewById(R.id.drawer_layout_main);
		Toolbar toolbar = activity.findViewById(R.id.app_toolbar);
		// Idling first lets the toolbar get its navigation button.
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < toolbar.getChildCount(); i++)
			if (toolbar.getChildAt(i) instanceof ImageButton)
				toolbar.getChildAt(i).performClick();
		settle(drawer);
		assertTrue(drawer.isDrawerOpen(GravityCompat.START));

		// Item 0 of the first list must close the drawer and start the entries activity.
		tapDrawerItem(activity, R.id.drawer_list_slidermenu, 0);
		settle(drawer);
		assertFalse(drawer.isDrawerOpen(GravityCompat.START));
		assertEquals(DictionaryEntriesActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
