/*
 * Shows download state to the user in the status bar. showProgress keeps a progress notification
 * in the service's foreground slot 3, reusing the progress-notification manager built on its first
 * call. clearNotification drops that slot and resets the timer. showStatus posts an ongoing
 * notification under id R.xml.download, which prepareNotification later cancels. showResult posts
 * a notification under an id the caller chooses. Every notification opens Main through an intent
 * built by buildIntent.
 */
package com.belvaren.massistant.service.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.Main;
import com.belvaren.massistant.R;
import com.belvaren.massistant.notifications.AltProgressNotificationManager;
import com.belvaren.massistant.notifications.ProgressNotificationManager;

public final class DownloadNotifier
{
	private MAssistantService context;
	private ProgressNotificationManager notifier;
	private long startTime = -1;

	public DownloadNotifier(MAssistantService service) {context = service;}

	/**
	 * level is the notification id, so posting again with the same level replaces the earlier
	 * notification.
	 */
	public final void showResult(int level, int iconId, String label, String title, String message, boolean ongoing)
	{
		final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		final PendingIntent intent = buildIntent(R.xml.download, label);
		final Notification notification = new Notification(R.drawable.notification_icon, message, System.currentTimeMillis());
		notification.setLatestEventInfo(context, title, message, intent);
		// Assigning replaces any existing flags, so an ongoing result carries only FLAG_NO_CLEAR.
		if (ongoing) notification.flags = Notification.FLAG_NO_CLEAR;
		manager.notify(level, notification);
	}

	public final void showProgress(String message, int size, int progress)
	{
		// startTime is fixed at the first update after clearNotification(), so elapsed time covers the whole
		// download.
		if (startTime == -1) startTime = System.currentTimeMillis();
		if (notifier == null) notifier = new AltProgressNotificationManager(context, defaultIntent(), message);
		// Gives the percentage of size reached; for example, size 200 and progress 50 give "25%".
		// A zero size shows 0% instead of dividing by zero.
		String percent = String.format("%d%%", (size == 0 ? 0 : progress * 100 / size));
		context.addForeground(3, notifier.createProgressNotification(startTime, size, progress, message, percent));

	}

	public final void clearNotification()
	{
		startTime = -1;
		context.removeForeground(3);
	}

	private PendingIntent buildIntent(int level, String label)
	{
		Intent intent = new Intent(context, Main.class);
		intent.setAction("com.belvaren.everfriends.action.START_DIALOG");
		intent.putExtra("EXTRA_START_XML_ID", level);
		intent.putExtra("com.belvaren.everfriends.extra.STATE", label);
		intent.setFlags(0);
		// The timestamp URI makes each intent's data differ, so getActivity builds a new
		// PendingIntent and does not reuse an earlier one that carries older extras.
		intent.setData(Uri.parse("custom://" + System.currentTimeMillis()));
		return PendingIntent.getActivity(context, 0, intent, 0);
	}

	private PendingIntent defaultIntent() {return buildIntent(R.xml.download, "DOWNLOAD_STATE");}

	public final void showStatus(String title, String message)
	{
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		final PendingIntent intent = defaultIntent();
		final Notification notification = new Notification(R.drawable.notification_icon, message, System.currentTimeMillis());
		notification.setLatestEventInfo(context, title, message, intent);
		// Ongoing and not clearable; it stays until prepareNotification removes id R.xml.download.
		notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;

		nm.notify(R.xml.download, notification);
	}

	public final void prepareNotification() {cancel2(R.xml.download);}

	/**
	 * Cancels the notification posted under the given id; prepareNotification uses it for the
	 * status notification.
	 */
	public final void cancel2(int level)
	{
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(level);
	}
}
