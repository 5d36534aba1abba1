/*
 * Checks Manager's three outcomes on a simulated device: a notification posted at once, one
 * scheduled as a wall-clock alarm that posts only when fired, and cancelling both kinds. Before
 * each test, a fresh activity becomes the current one, and shadows of its notification and alarm
 * services are kept for the assertions.
 */
package com.mirenix.android.notification;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.facebook.R;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class ManagerTest
{
	private Activity game;
	/**
	 * Shadow used to read posted notifications by id.
	 */
	private ShadowNotificationManager shown;
	/**
	 * Shadow used to inspect and fire scheduled alarms.
	 */
	private ShadowAlarmManager alarms;

	@Before
	public void startGame()
	{
		// Runs before every test, so the static current activity never carries over between tests.
		game = Robolectric.setupActivity(Activity.class);
		UnityPlayer.currentActivity = game;
		shown = shadowOf((NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE));
		alarms = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
	}

	@Test
	public void postsAtOnce()
	{
		Manager.CallNotification("Bonus", "Spin", 3);
		// Fetched by the id passed above.
		Notification n = shown.getNotification(3);
		assertEquals("Bonus", shadowOf(n).getContentTitle());
		assertEquals("Spin", shadowOf(n).getContentText());
		assertEquals(R.drawable.anp_bell, n.getSmallIcon().getResId());
		// Auto-cancel means tapping the notification dismisses it.
		assertNotEquals(0, n.flags & Notification.FLAG_AUTO_CANCEL);
		// A tap should open the activity class that was current when the notification was posted.
		assertEquals(Activity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void schedulesForWallClockTime()
	{
		// One minute ahead of now, in milliseconds.
		long at = System.currentTimeMillis() + 60000;
		Manager.CallNotification("Wheel", "Spin again", at, 9);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// RTC_WAKEUP means the trigger time is wall-clock milliseconds, which is why it equals at
		// exactly.
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertEquals(at, alarm.getTriggerAtMs());
		// Sending this broadcast by hand must post nothing; only firing the alarm below does.
		game.sendBroadcast(new Intent("com.blah.blah.somemessage8"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, shown.size());
		alarms.fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Wheel", shadowOf(shown.getNotification(9)).getContentTitle());
		// Once it has fired, no receiver for this action should remain registered on the
		// application.
		assertFalse(shadowOf(game.getApplication()).hasReceiverForIntent(new Intent("com.blah.blah.somemessage9")));
	}

	@Test
	public void cancelsShownAndScheduled()
	{
		// Runs first with nothing posted or scheduled, which must not fail, then again after one
		// of each.
		Manager.CancelAllLocals(false);
		Manager.CallNotification("Bonus", "Spin", 3);
		Manager.CallNotification("Wheel", "Spin again", System.currentTimeMillis() + 60000, 9);
		Manager.CancelAllLocals(false);
		assertEquals(0, shown.size());
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}
}
