/*
 * Keeps the device id from a push registration broadcast in a static field for later reads.
 */
package com.netease.w6;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Xyh5PushClientReceiver extends BroadcastReceiver {
	public static String DEVID = "";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Null when the broadcast carries no devid extra.
		DEVID = intent.getStringExtra("devid");
	}
}
