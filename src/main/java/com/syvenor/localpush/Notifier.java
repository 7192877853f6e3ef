/*
 * Schedules, shows and cancels local notifications for a Unity app. The static methods use Unity's
 * current activity to set or cancel a wake-up alarm whose broadcast returns to this receiver, and
 * onReceive builds the notification from that broadcast's extras. One id links them: it is the
 * request code, part of the intent type and the notification id, so clear and reset must pass the
 * id used when scheduling.
 */
package com.syvenor.localpush;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;

import java.util.Calendar;

public class Notifier extends BroadcastReceiver {

	// Unity呼び出し用Publicメソッド
	public static void sendNotification(int pri_id ,String name,String title,String label, int time){
		// 現在日時より一定経過後に呼び出す
		Calendar cal = Calendar.getInstance();
		// The delay is in seconds, so 60 fires one minute from now.
		cal.add(Calendar.SECOND, time);
		
		// アラーム設定するためのマネージャー取得
		Activity activity = UnityPlayer.currentActivity;
		AlarmManager am =  (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		
		// Intent設定
		Intent intent = new Intent(activity, Notifier.class);
		// Extras don't count when Android compares intents, so the per-id type keeps alarms with
		// different ids from replacing each other.
		intent.setType("pri_id" + pri_id);
		intent.putExtra("name", name);
		intent.putExtra("title", title);
		intent.putExtra("label", label);
		intent.putExtra("pri_id", pri_id);
		
		// アラーム設定
		am.set(
			AlarmManager.RTC_WAKEUP,
			cal.getTimeInMillis(),
			PendingIntent.getBroadcast(activity, pri_id, intent, PendingIntent.FLAG_UPDATE_CURRENT)
		);
	}
	
	public static void clearNotification(int pri_id){
		// テスト出力
		Log.i("Unity", "ClearNotificationStart" + pri_id);

		Activity activity = UnityPlayer.currentActivity;
		Context context = activity.getApplicationContext();
				
		// 通知キャンセル
		NotificationManager notificationMgr = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Only removes a notification already shown; a pending alarm for the id still fires unless
		// resetNotification is called.
		notificationMgr.cancel(pri_id);
	}
	
	public static void resetNotification(int pri_id){
		// テスト出力
		Log.i("Unity", "resetNotificationStart" + pri_id);

		Activity activity = UnityPlayer.currentActivity;
		Context context = activity.getApplicationContext();

		// リセット
		Intent resetIntent = new Intent(context,
				Notifier.class);
		// The type and request code must equal those in sendNotification, or the PendingIntent
		// would not match the scheduled alarm.
		resetIntent.setType("pri_id" + pri_id);
		PendingIntent resetPendingIntent = PendingIntent
				.getBroadcast(context, pri_id,
						resetIntent,
						PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager resetAM = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		resetAM.cancel(resetPendingIntent);
		resetPendingIntent.cancel();
	}

	/**
	 * 一定時間後に呼ばれるメソッド
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		 
		// A missing extra falls back to id 0.
		int pri_id = intent.getIntExtra("pri_id", 0);
			
		// テスト出力
		Log.i("Unity", "onReceive " + pri_id);

		NotificationManager notificationMgr = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// 通知バー設定
		Notification notification = new Notification(R.drawable.icon,
				intent.getStringExtra("title"), System.currentTimeMillis());

		Intent notificationIntent = new Intent(context,
				UnityPlayerNativeActivity.class);
		notificationIntent
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// Every notification shares this request code, so each tap reopens the Unity activity the
		// same way.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);

		notification.setLatestEventInfo(context,
				intent.getStringExtra("name"), intent.getStringExtra("label"), contentIntent);

		// The notification disappears once tapped.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;

		// 通知バー出力
		notificationMgr.notify(pri_id, notification);
	}
	
	public static void Test1(String str){
		Log.d("Unity Native", str);
	}

}
