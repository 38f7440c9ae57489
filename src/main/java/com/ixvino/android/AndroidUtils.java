/*
 * Static helpers that each hand an intent, preference read, toast or redraw to the Android
 * framework and return at once. They keep no state of their own. startActivity throws
 * ActivityNotFoundException when no installed app handles the intent.
 */
package com.ixvino.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

/**
 * Small helpers for intents, preferences, toasts and views.
 */
public class AndroidUtils {

	/**
	 * Opens the dialer with the number; the user places the call.
	 */
	public static void initiatePhoneCall(Context context, String phoneNumber) {
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
	}

	public static void openBrowser(Context context, String url) {
		// The url is parsed as given, so it must carry its own scheme for a browser to claim it.
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public static void sendSMS(Context context, String phoneNumber) {
		// The smsto: scheme opens a messaging app with the recipient filled in and leaves the text
		// for the user.
		context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber)));
	}

	public static void sendEmail(Context context, String to, String subject, String body,
			int chooserTitleRes) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// The message/rfc822 type narrows the choices to mail apps, and the chooser shows them
		// under the given title resource.
		intent.setType("message/rfc822");
		// EXTRA_EMAIL takes an array of recipients, so the single address is wrapped in a
		// one-element array.
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { to });
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		context.startActivity(Intent.createChooser(intent, context.getString(chooserTitleRes)));
	}

	/**
	 * Reads the default shared preferences; false when the key is unset.
	 */
	@SuppressWarnings("deprecation")
	public static boolean retrieveBooleanPreference(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
	}

	public static void makeToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The overload for a string resource, so the caller needs no getString.
	 */
	public static void makeToast(Context context, int textRes) {
		Toast.makeText(context, textRes, Toast.LENGTH_SHORT).show();
	}

	public static void refreshView(View view) {
		// This only marks the view for redrawing; onDraw runs later on the main thread.
		view.invalidate();
	}
}
