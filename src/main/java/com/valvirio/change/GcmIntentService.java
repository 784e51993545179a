/*
 * Turns each incoming cloud-messaging intent into a status-bar notification, on the worker thread
 * IntentService provides. onHandleIntent reads the enablePush flag from the preferences file named
 * after MainActivity, and passes the bundle's message text to sendNotification only for ordinary
 * messages. sendNotification looks up the icons and the app name by resource name at run time,
 * then posts a notification that opens MainActivity when tapped.
 */
package com.valvirio.change;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GcmIntentService extends IntentService {
	
	public GcmIntentService() {
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		//プッシュ通知受信設定を確認
		SharedPreferences data = getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
		// A missing key counts as enabled, so only a stored false suppresses notifications.
		boolean enablePush = data.getBoolean("enablePush", true);
		if(enablePush) {
			Bundle extras = intent.getExtras();
			GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
			// The getMessageType() intent parameter must be the intent you received in your BroadcastReceiver.
			String messageType = gcm.getMessageType(intent);
			if (!extras.isEmpty()) {
				// Deleted-messages and send-error types fall through with no notification.
				if (GoogleCloudMessaging.MESSAGE_TYPE_GCM.equals(messageType)) {
					// A missing "message" key yields empty body text.
					sendNotification(extras.getString("message", ""));
				}
			}
		}
	}
	
	//通知
	private void sendNotification(String msg) {
		// getIdentifier returns 0 when no resource has the given name.
		int small = getResources().getIdentifier("small", "drawable", getPackageName());
		int large = getResources().getIdentifier("icon", "drawable", getPackageName());
		int app_name = getResources().getIdentifier("app_name", "string", getPackageName());
		Intent i = new Intent(this, MainActivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
		
		// API 16 and up add the expanded big-text style; levels 14 and 15 use the platform builder
		// without it; lower levels post nothing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
			builder.setContentTitle(getString(app_name));
			builder.setContentText(msg);
			builder.setContentIntent(pendingIntent);
			builder.setSmallIcon(small);
			builder.setAutoCancel(true);
			builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), large));
			builder.setTicker(msg);
			builder.setStyle(new NotificationCompat.BigTextStyle().bigText(msg));
			
		    NotificationManager manager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		    // Fixed id 0 makes each new push replace the one before.
		    manager.notify(0, builder.build());
	    } else if((Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH) || (Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)) {
			Notification.Builder builder = new Notification.Builder(this);
			builder.setContentTitle(getString(app_name));
			builder.setContentText(msg);
			builder.setContentIntent(pendingIntent);
			builder.setSmallIcon(small);
			builder.setAutoCancel(true);
			builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), large));
			builder.setTicker(msg);
			
		    NotificationManager manager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		    // getNotification is the older platform name for build.
		    manager.notify(0, builder.getNotification());
	    }
	}
}
