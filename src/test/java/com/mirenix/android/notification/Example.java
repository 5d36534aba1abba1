/*
 * Reads a title, text, id, delay and cancel switch from system properties and acts out the game
 * inside a simulated Android device. It makes a fresh activity the current one, then has Manager
 * post the notification at once or schedule it delay milliseconds ahead, and optionally cancel
 * everything. It then fires the alarms that are due, runs the main looper and prints each active
 * notification with the count.
 */
package com.mirenix.android.notification;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/** Plays the Unity game's part; README tells how to start it. */
@RunWith(RobolectricTestRunner.class)
public class Example
{
	@Test
	public void play()
	{
		String title = System.getProperty("title", "Daily bonus"), text = System.getProperty("text", "Spin the wheel");
		// Integer.getInteger falls back to 1 when the property is missing or is not a whole
		// number.
		int id = Integer.getInteger("id", 1);
		// A delay of 0 or less takes the immediate branch below.
		long now = System.currentTimeMillis(), delay = Long.getLong("delay", 0);
		// Set before any Manager call; the alarm and notification services below are also looked
		// up through this activity.
		UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);
		if (delay > 0)
			Manager.CallNotification(title, text, now + delay, id);
		else
			Manager.CallNotification(title, text, id);
		// Boolean.getBoolean is true only when the property equals "true", ignoring case.
		if (Boolean.getBoolean("cancel"))
			Manager.CancelAllLocals(false);
		// The phone's clock reaches now + delay: each alarm due by then fires.
		ShadowAlarmManager alarms = shadowOf((AlarmManager) UnityPlayer.currentActivity.getSystemService(Context.ALARM_SERVICE));
		// With delay 0 the cut-off is now, so only alarms already due fire; with delay 60000, an
		// alarm set for now + 60000 fires.
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms())
			if (alarm.getTriggerAtMs() <= now + delay)
				alarms.fireAlarm(alarm);
		// Fired alarms deliver their broadcasts through the main looper, so this queued work must
		// run before the query below.
		shadowOf(Looper.getMainLooper()).idle();
		StatusBarNotification[] shown = ((NotificationManager) UnityPlayer.currentActivity.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications();
		for (StatusBarNotification n : shown)
			System.out.println("notification " + n.getId() + ": " + shadowOf(n.getNotification()).getContentTitle() + " - " + shadowOf(n.getNotification()).getContentText());
		System.out.println(shown.length + " shown");
	}
}
