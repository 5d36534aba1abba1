/*
 * Schedules local notifications from a Unity activity and shows them when they come due. The
 * four-argument CallNotification registers a one-shot receiver for an action string ending in the
 * id, then sets an RTC_WAKEUP alarm to broadcast that action at the given wall-clock time. When
 * the alarm fires, the receiver unregisters itself and calls the three-argument CallNotification,
 * which posts the notification under the same id. Scheduled ids are kept in a static list so
 * CancelAllLocals can cancel each pending alarm and remove shown notifications.
 */
package com.mirenix.android.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.facebook.R;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Date;

public class Manager
{
	private static NotificationManager mNotificationManager;
	/**
	 * Ids in scheduling order, with duplicates kept; only CancelAllLocals empties it.
	 */
	private static ArrayList<Integer> mScheduledIds = new ArrayList<Integer>();
	
	
	public static void CallNotification(final String title, final String text, long timemilis, final int id)
	{
		BroadcastReceiver receiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
            	System.out.println("Notification comming out!");
            	// Unregistering here makes the receiver handle at most one broadcast.
            	context.unregisterReceiver(this);
            	CallNotification(title, text, id);
            }
        };
        
        // Appending the id gives each schedule its own action, so id 7's receiver ignores the
        // alarm for id 8.
        UnityPlayer.currentActivity.registerReceiver(receiver, new IntentFilter("com.blah.blah.somemessage"+id));

        // Every id uses request code 0, but the actions differ, so each id gets its own
        // PendingIntent. Scheduling the same id again reuses that intent and replaces its earlier
        // alarm.
        PendingIntent pintent = PendingIntent.getBroadcast(UnityPlayer.currentActivity, 0, new Intent("com.blah.blah.somemessage"+id), 0 );
        AlarmManager manager = (AlarmManager) UnityPlayer.currentActivity.getSystemService(Context.ALARM_SERVICE);
        System.out.println("*****************************************************************************///////////////////////////////////////////////");
        System.out.println("Selchuling notification: ["+title+"]["+text+"] "+new Date(timemilis));
        
        // Set event
        manager.set(AlarmManager.RTC_WAKEUP, timemilis, pintent);
        mScheduledIds.add(id);
	}
	
	
	public static void CallNotification(String Title, String text, int id)
    {
    	
    	int icon = R.drawable.anp_bell;
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(UnityPlayer.currentActivity)
                .setSmallIcon(icon)
                .setContentTitle(Title)
                .setContentText(text);

        // Explicitly specify that our Activity should be the only one on the stack
        // when launched by this Notification.
        Intent resultIntent = new Intent(UnityPlayer.currentActivity, UnityPlayer.currentActivity.getClass());
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(UnityPlayer.currentActivity);
        stackBuilder.addParentStack(UnityPlayer.currentActivity.getClass());
        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                    0,
                    PendingIntent.FLAG_UPDATE_CURRENT
                );
        mBuilder.setContentIntent(resultPendingIntent);
        Notification notification = mBuilder.build();
        // FLAG_AUTO_CANCEL makes the notification go away once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotificationManager = (NotificationManager) UnityPlayer.currentActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with an id that is already showing replaces that notification.
        mNotificationManager.notify(id, notification);
    }
	
	public static void CancelAllLocals(boolean lol)
	{
		AlarmManager manager = (AlarmManager) UnityPlayer.currentActivity.getSystemService(Context.ALARM_SERVICE);
		// Cancels the alarm of every id scheduled above.
		for (int id : mScheduledIds)
		{
			// Rebuilding the intent with the same action and request code matches the scheduled
			// one, so the alarm manager can cancel it.
			PendingIntent pintent = PendingIntent.getBroadcast(UnityPlayer.currentActivity, 0, new Intent("com.blah.blah.somemessage"+id), 0 );
			manager.cancel(pintent);
		}
		mScheduledIds.clear();
		
		mNotificationManager = (NotificationManager) UnityPlayer.currentActivity.getSystemService(Context.NOTIFICATION_SERVICE);
		// This also clears notifications whose alarms have already fired.
		mNotificationManager.cancelAll();
		mNotificationManager.cancel(0);
	}
}
