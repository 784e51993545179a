/*
 * Receives the incoming message broadcast and restarts the same intent aimed at GcmIntentService,
 * so every extra reaches the service unchanged.
 */
package com.valvirio.change;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GcmBroadcastReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Hands the GCM message on to GcmIntentService.
		context.startService(intent.setClass(context, GcmIntentService.class));
	}
}
