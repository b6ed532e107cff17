package com.banking.wearplugin.services;

import android.app.IntentService;
import android.content.Intent;

/**
 * Stand-in for the service that sends a message to a paired watch (extras "message_type" and
 * "message_path"). The watch link (Google Play services wearable) is not part of this build and
 * no watch exists, so the message has nowhere to go and is dropped.
 */
public class SendWearMessageIntentService extends IntentService
{
	public SendWearMessageIntentService()
	{
		super("SendWearMessageIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
	}
}
