// Stand-in for Google Play services' GCM client: only the members GcmIntentService calls.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

public class GoogleCloudMessaging {
	public static final String MESSAGE_TYPE_GCM = "gcm";

	public static GoogleCloudMessaging getInstance(Context context) {
		// A fresh object per call, unlike Play services' shared instance.
		return new GoogleCloudMessaging();
	}

	// A data message carries no "message_type" extra; other kinds (deleted_messages, send_error) name theirs there.
	public String getMessageType(Intent intent) {
		String type = intent.getStringExtra("message_type");
		return type == null ? MESSAGE_TYPE_GCM : type;
	}
}
