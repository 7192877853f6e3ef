/*
 * Drives the notifier as a game would and prints each step instead of asserting: two notifications
 * scheduled, alarms listed, id 1 cancelled, the remaining alarm fired, tapped and cleared.
 */
package com.syvenor.localpush;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

// ゲーム役の例
public class NotifierExample extends NotifierTest {

	@Test
	public void run() throws Exception {
		// Also echoes Robolectric's captured Log calls to the console.
		ShadowLog.stream = System.out;
		Notifier.Test1("Hello");
		Notifier.sendNotification(1, "Stamina", "Full", "Come back", 60);
		Notifier.sendNotification(2, "Event", "Started", "Join now", 3600);
		for (var a : alarms.getScheduledAlarms())
			System.out.println("alarm " + id(a.operation) + ": " + new java.util.Date(a.triggerAtTime));
		// Cancelling id 1 leaves id 2's alarm for fire() to deliver.
		Notifier.resetNotification(1);
		int id = fire();
		var n = notifications.getNotification(id);
		System.out.println("posted " + id + ": " + n.tickerText + ", " + shadowOf(n).getContentTitle() + ", " + shadowOf(n).getContentText());
		n.contentIntent.send();
		System.out.println("tap: " + shadowOf(activity).getNextStartedActivity().getComponent());
		Notifier.clearNotification(id);
		System.out.println("after clear: " + notifications.size());
	}
}
