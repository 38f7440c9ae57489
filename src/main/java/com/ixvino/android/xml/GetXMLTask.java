/*
 * An AsyncTask whose doInBackground opens each URL in turn and feeds the stream to a shared SAX
 * handler, which stores the entries. It adds up the per-document counts, and on any exception it
 * stops and returns null. onPostExecute runs on the main thread and posts one notification, with
 * the total or a failure message, that opens activityClass when tapped.
 */
package com.ixvino.android.xml;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.ixvino.android.anglais.R;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * Fetches each URL off the main thread and parses it into the handler. When done it tells the
 * user, with a notification that opens activityClass, how many entries came in or that the
 * update failed.
 */
@SuppressWarnings("deprecation")
public class GetXMLTask extends AsyncTask<String, Void, Integer> {

	private static final String CHANNEL_ID = "updates";
	/**
	 * A fixed id means each result replaces the previous notification.
	 */
	private static final int NOTIFICATION_ID = 1;

	private final Context context;
	private final BasicDictSAXEntriesHandler handler;
	private final Class<?> activityClass;
	private final int iconRes;

	public GetXMLTask(Context context, BasicDictSAXEntriesHandler handler, Class<?> activityClass,
			int iconRes) {
		// The application context keeps the task from holding an activity alive while the download
		// runs.
		this.context = context.getApplicationContext();
		this.handler = handler;
		this.activityClass = activityClass;
		this.iconRes = iconRes;
	}

	/**
	 * The number of entries received, or null when a fetch or parse failed.
	 */
	@Override
	protected Integer doInBackground(String... urls) {
		int count = 0;
		try {
			// One parser is reused for every URL, one document after another.
			SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
			for (String url : urls) {
				InputStream in = new URL(url).openStream();
				try {
					parser.parse(in, handler);
				} finally {
					in.close();
				}
				// The handler clears its list at each startDocument, so this adds per-document
				// counts: documents of 3 and 5 entries give 8.
				count += handler.getEntriesCount();
			}
		} catch (Exception e) {
			Log.w(GetXMLTask.class.getName(), "Update failed", e);
			return null;
		}
		return count;
	}

	@Override
	protected void onPostExecute(Integer count) {
		String text = (count == null) ? context.getString(R.string.update_failed)
				: context.getString(R.string.update_done, count);
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification channels exist from Android 8. Creating one with an existing id again does
		// not change it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.update), NotificationManager.IMPORTANCE_DEFAULT));
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				new Intent(context, activityClass), PendingIntent.FLAG_IMMUTABLE);
		manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
				.setSmallIcon(iconRes)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(text)
				.setContentIntent(pendingIntent)
				.setAutoCancel(true)
				.build());
	}
}
