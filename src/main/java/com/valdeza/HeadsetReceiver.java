/*
 * Broadcast receiver type whose onReceive takes the context and intent and performs no action.
 */
package com.valdeza;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class HeadsetReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

	}
}
