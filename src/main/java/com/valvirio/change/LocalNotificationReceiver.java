/*
 * Receives the alarm broadcasts armed by LocalNotification and, unless push is turned off in
 * MainActivity's preferences, posts the carried message as a notification. The PRIMARY_KEY extra
 * becomes the notification id, so a later alarm with the same key replaces the earlier
 * notification. Title and icons are looked up by resource name, and the API level decides which
 * builder is used.
 */
package com.valvirio.change;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class LocalNotificationReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String msg = intent.getStringExtra("MESSAGE");
		// Without the extra the id is 0, the same slot GcmIntentService posts to.
		int primary_key = intent.getIntExtra("PRIMARY_KEY", 0);
		
		Log.d("[Me Java]", msg);
		//プッシュ通知受信設定を確認
		SharedPreferences data = context.getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
		// Same file, key and default as GcmIntentService, so one switch governs both pushed and
		// local notifications.
		boolean enablePush = data.getBoolean("enablePush", true);
		
		if(enablePush) {
			Intent i = new Intent(context, MainActivity.class);
			// This reuses the request-code-0 MainActivity PendingIntent that GcmIntentService also
			// builds, so notifications already shown still open the app.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
			int app_name = context.getResources().getIdentifier("app_name", "string", context.getPackageName());
			int small = context.getResources().getIdentifier("small", "drawable", context.getPackageName());
			int large = context.getResources().getIdentifier("icon", "drawable", context.getPackageName());
			// Decoded once here and shared by both builder branches.
			Bitmap largeBitMap = BitmapFactory.decodeResource(context.getResources(), large);
			
			// Below API 14 neither branch matches and nothing is posted.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
					.setContentIntent(pendingIntent)
					.setContentTitle(context.getString(app_name))
					.setContentText(msg)
					.setTicker(msg)
					.setSmallIcon(small)
					.setLargeIcon(largeBitMap)
					.setAutoCancel(true)
					.setStyle(new NotificationCompat.BigTextStyle().bigText(msg));

				// setDefaults replaces rather than adds, so only the default light is used, with
				// no sound or vibration.
				builder.setDefaults(Notification.DEFAULT_LIGHTS);
				
			    NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
				// Each key posts to its own slot, so distinct keys stack.
				manager.notify(primary_key, builder.build());
	        } else if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH) || (Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)) {
	        	Notification.Builder builder = new Notification.Builder(context)
					.setContentIntent(pendingIntent)
					.setContentTitle(context.getString(app_name))
					.setContentText(msg)
					.setTicker(msg)
					.setSmallIcon(small)
					.setLargeIcon(largeBitMap)
					.setAutoCancel(true);
				
				builder.setDefaults(Notification.DEFAULT_LIGHTS);
				
			    NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
				manager.notify(primary_key, builder.getNotification());
	        }
		}	
	}
}
