/*
 * Tests LocalNotification's Send, Clear and AllClear. Send schedules an alarm, and firing that
 * alarm posts a notification whose id is the key passed to Send. Each test fires alarms through
 * the ShadowAlarmManager and then reads the posted notifications from ShadowNotificationManager.
 * The static text helper is shared with GcmIntentServiceTest.
 */
package com.valvirio.change;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final LocalNotification local = new LocalNotification();
	private final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
	private final ShadowNotificationManager shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
	
	// Fires every alarm AlarmManager holds, as the device does when their time comes.
	private void fireAlarms() {
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			alarms.fireAlarm(alarm);
		}
		// Idling the main looper runs the work the fired alarms queued, so notifications exist
		// before the assertions read them.
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	static String text(Notification notification, String key) {
		// Throws NullPointerException when the extra is missing, failing the test instead of
		// comparing against null.
		return notification.extras.getCharSequence(key).toString();
	}
	
	@Test
	public void sendPostsNotificationWhenAlarmFires() {
		local.Send(context, "Hello", 1700000000L, 7);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC, alarm.getType());
		// Send takes seconds and the alarm is set in milliseconds: 1700000000 s becomes
		// 1700000000000 ms.
		assertEquals(1700000000000L, alarm.getTriggerAtMs());
		fireAlarms();
		// The key 7 given to Send is the id that getNotification looks up.
		Notification notification = shown.getNotification(7);
		assertEquals("Change", text(notification, Notification.EXTRA_TITLE));
		assertEquals("Hello", text(notification, Notification.EXTRA_TEXT));
		assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}
	
	@Test
	public void sameKeyReplacesAndOtherKeysAddTheirOwn() {
		local.Send(context, "first", 100, 1);
		local.Send(context, "second", 200, 1);
		local.Send(context, "other", 300, 2);
		// The second Send for key 1 replaced its alarm rather than adding one, so three sends
		// leave two alarms, for keys 1 and 2.
		assertEquals(2, alarms.getScheduledAlarms().size());
		fireAlarms();
		assertEquals(2, shown.size());
		// Key 1 shows the later text, so the replacement kept the newer message.
		assertEquals("second", text(shown.getNotification(1), Notification.EXTRA_TEXT));
		// A later notification leaves the earlier one's tap still opening the app.
		assertFalse(shadowOf(shown.getNotification(1).contentIntent).isCanceled());
		assertFalse(shadowOf(shown.getNotification(2).contentIntent).isCanceled());
	}
	
	@Test
	public void clearCancelsOnlyItsKeyAndAllClearRemovesShown() {
		local.Send(context, "first", 100, 1);
		local.Send(context, "other", 300, 2);
		// Cancels key 1's pending alarm before anything fires, so only key 2's notification is
		// posted.
		local.Clear(context, 1);
		fireAlarms();
		assertNull(shown.getNotification(1));
		assertEquals(1, shown.size());
		// AllClear removes notifications already shown, not just pending alarms.
		local.AllClear(context);
		assertEquals(0, shown.size());
	}
	
	@Test
	public void offSwitchShowsNothing() {
		// With enablePush false in the MainActivity preferences file, firing the alarm must post
		// nothing.
		context.getSharedPreferences("MainActivity", Context.MODE_PRIVATE).edit().putBoolean("enablePush", false).commit();
		local.Send(context, "Hello", 100, 1);
		fireAlarms();
		assertEquals(0, shown.size());
	}
}
