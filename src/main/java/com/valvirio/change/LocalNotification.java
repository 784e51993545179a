/*
 * Arms, cancels and clears timed local notifications through AlarmManager broadcasts to
 * LocalNotificationReceiver, each keyed by an integer that serves as the PendingIntent request
 * code.
 */
package com.valvirio.change;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class LocalNotification {
	
	public void Send(Context context, String msg, long unixtime, int primary_key) {
		
		Calendar cal = Calendar.getInstance();
		// Input is in seconds, so 1000 becomes 1,000,000 ms.
		cal.setTimeInMillis(unixtime * 1000);
		
		Intent intent = new Intent(context, LocalNotificationReceiver.class);
		intent.putExtra("MESSAGE", msg);
		intent.putExtra("PRIMARY_KEY", primary_key);
		// Reusing a key replaces that alarm and updates its message.
		PendingIntent sender = PendingIntent.getBroadcast(context, primary_key, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC, cal.getTimeInMillis(), sender);
	}
	
	public void Clear(Context context, int primary_key) {
		Intent _intent = new Intent(context, LocalNotificationReceiver.class);
		// Extras are ignored when matching, so the key alone selects the alarm set by Send.
		PendingIntent _sender = PendingIntent.getBroadcast(context, primary_key, _intent, PendingIntent.FLAG_CANCEL_CURRENT);
    	AlarmManager _am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
    	_am.cancel(_sender);
    	_sender.cancel();
	}
	
	public void AllClear(Context context) {
		NotificationManager _notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Also removes pushed notifications; pending alarms stay armed.
		_notificationManager.cancelAll();
	}
}
