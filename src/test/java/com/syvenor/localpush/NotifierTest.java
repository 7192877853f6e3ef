/*
 * Checks the notifier against Robolectric's shadow alarm and notification managers instead of a
 * device. setUp starts the stub Unity activity before each test. fire() stands in for the clock:
 * it sends the next alarm and drains the main looper. id() reads the notification id that each
 * alarm intent carries as pri_id.
 */
package com.syvenor.localpush;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;

import com.unity3d.player.UnityPlayerNativeActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class NotifierTest {

	Activity activity;
	ShadowAlarmManager alarms;
	ShadowNotificationManager notifications;

	@Before
	public void setUp(){
		// Construction also sets UnityPlayer.currentActivity through the stub's initializer.
		activity = Robolectric.setupActivity(UnityPlayerNativeActivity.class);
		alarms = shadowOf(activity.getSystemService(AlarmManager.class));
		notifications = shadowOf(activity.getSystemService(NotificationManager.class));
	}

	static int id(PendingIntent operation){
		// Gives 0 when the extra is absent.
		return shadowOf(operation).getSavedIntent().getIntExtra("pri_id", 0);
	}

	int fire() throws Exception {
		var alarm = alarms.getNextScheduledAlarm();
		alarm.operation.send();
		// Runs the broadcast that the alarm queued on the main thread, so the notification is
		// posted before fire() returns.
		ShadowLooper.idleMainLooper();
		return id(alarm.operation);
	}

	void sendTwo(){
		Notifier.sendNotification(1, "a", "a", "a", 1);
		Notifier.sendNotification(2, "b", "b", "b", 2);
	}

	@Test
	public void sendNotificationSetsOneAlarmPerId(){
		long now = System.currentTimeMillis();
		sendTwo();
		Notifier.sendNotification(1, "a", "a", "a", 120);
		assertEquals(2, alarms.getScheduledAlarms().size());
		// The re-sent id 1 alarm is expected at index 1.
		var alarm = alarms.getScheduledAlarms().get(1);
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		// The delay is in seconds: 120 gives now + 120000 ms, within 1 s.
		assertEquals(now + 120000, alarm.triggerAtTime, 1000);
		assertEquals(1, id(alarm.operation));
	}

	@Test
	public void alarmPostsNotificationThatOpensTheGame() throws Exception {
		Notifier.sendNotification(3, "name", "title", "label", 10);
		fire();
		var n = notifications.getNotification(3);
		// The third argument becomes the ticker, the second the content title and the fourth the
		// content text.
		assertEquals("title name label", n.tickerText + " " + shadowOf(n).getContentTitle() + " " + shadowOf(n).getContentText());
		assertEquals(R.drawable.icon, n.icon);
		assertEquals(Notification.FLAG_AUTO_CANCEL, n.flags);
		// Exact values: auto-cancel only, and vibrate plus lights without sound.
		assertEquals(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS, n.defaults);
		n.contentIntent.send();
		assertEquals(activity.getComponentName(), shadowOf(activity).getNextStartedActivity().getComponent());
	}

	@Test
	public void clearNotificationRemovesOnlyThatId() throws Exception {
		sendTwo();
		fire();
		fire();
		Notifier.clearNotification(1);
		assertNull(notifications.getNotification(1));
		assertNotNull(notifications.getNotification(2));
	}

	@Test
	public void resetNotificationCancelsOnlyThatAlarm() throws Exception {
		sendTwo();
		Notifier.resetNotification(1);
		assertEquals(1, alarms.getScheduledAlarms().size());
		assertEquals(2, fire());
	}

	@Test
	public void test1LogsUnderUnityNative(){
		Notifier.Test1("hello");
		assertEquals("hello", ShadowLog.getLogsForTag("Unity Native").get(0).msg);
	}
}
