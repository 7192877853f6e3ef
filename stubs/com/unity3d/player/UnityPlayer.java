// Unity の代役
package com.unity3d.player;

import android.app.Activity;

/**
 * Unlike Unity's UnityPlayer, this stub is no view and offers only currentActivity.
 */
public class UnityPlayer {
	public static Activity currentActivity;
}
