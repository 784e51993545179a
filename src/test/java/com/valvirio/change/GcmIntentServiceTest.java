/*
 * Exercises the push path end to end: a broadcast the manifest routes to GcmBroadcastReceiver,
 * which forwards it, then GcmIntentService handling the forwarded intent and posting or skipping a
 * notification. push runs one message through all three steps in order. Each test reads the
 * results from the application's notification shadow held in shown.
 */
package com.valvirio.change;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class GcmIntentServiceTest {
	private final Application context = RuntimeEnvironment.getApplication();
	/**
	 * Collects every notification posted through the system NotificationManager, so tests can
	 * count and inspect them.
	 */
	private final ShadowNotificationManager shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
	
	// Broadcasts a GCM message as the device does, then runs the service that the manifest's receiver starts.
	private void push(String key, String value) {
		context.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(context.getPackageName()).putExtra(key, value));
		// The broadcast is only queued until the main looper idles; without this the receiver has
		// not run and getNextStartedService would return null.
		shadowOf(Looper.getMainLooper()).idle();
		// handleIntent runs the service's work on the test thread, so any notification is already
		// posted when push returns.
		Robolectric.buildIntentService(GcmIntentService.class, shadowOf(context).getNextStartedService()).handleIntent();
	}
	
	@Test
	public void dataMessageIsShownAndReplacedByTheNext() {
		push("message", "first");
		push("message", "Sale today");
		// Two data messages leave one notification, so the service must post each under the same
		// id, the second replacing the first.
		assertEquals(1, shown.size());
		Notification notification = shown.getNotification(0);
		assertEquals("Change", LocalNotificationTest.text(notification, Notification.EXTRA_TITLE));
		assertEquals("Sale today", LocalNotificationTest.text(notification, Notification.EXTRA_TEXT));
		assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}
	
	@Test
	public void otherMessageTypesAndTheOffSwitchShowNothing() {
		// A non-data message type must post nothing; the preference write below then turns pushes
		// off, so the data message that follows must also post nothing.
		push("message_type", "deleted_messages");
		context.getSharedPreferences("MainActivity", Context.MODE_PRIVATE).edit().putBoolean("enablePush", false).commit();
		push("message", "Sale today");
		assertEquals(0, shown.size());
	}
}
