// Unity のゲーム画面の代役
package com.unity3d.player;

import android.app.Activity;

/**
 * Unlike Unity's activity, this one starts no player or native engine; it only sets
 * currentActivity.
 */
public class UnityPlayerNativeActivity extends Activity {
	{
		UnityPlayer.currentActivity = this;
	}
}
