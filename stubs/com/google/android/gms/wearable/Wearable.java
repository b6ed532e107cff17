// Stand-in for Google Play services wearable's entry point (Wearable), which needs the Play services
// app of a device.
package com.google.android.gms.wearable;

import android.content.Context;

public final class Wearable
{
	private Wearable()
	{
	}

	public static NodeClient getNodeClient(Context context)
	{
		return new NodeClient();
	}

	public static MessageClient getMessageClient(Context context)
	{
		return new MessageClient();
	}
}
