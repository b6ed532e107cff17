// Part of the watch link stand-in, not of Play services: the watch itself (a device). It can be paired,
// keeps the messages the phone sent it, and sends the phone messages.
package com.google.android.gms.wearable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Watch
{
	/** What the phone sent, in order. */
	public static final List<MessageEvent> received = new CopyOnWriteArrayList<MessageEvent>();

	static final List<MessageClient.OnMessageReceivedListener> listeners = new CopyOnWriteArrayList<MessageClient.OnMessageReceivedListener>();

	private static String pairedId;

	private Watch()
	{
	}

	/** Pairs a watch with this id (null: none), with nothing received. */
	public static void pair(String id)
	{
		pairedId = id;
		received.clear();
	}

	static List<Node> nodes()
	{
		final List<Node> nodes = new ArrayList<Node>();
		if (pairedId != null)
		{
			nodes.add(new Node(pairedId));
		}
		return nodes;
	}

	/** A message from the phone: kept when it is for the paired watch; the request id, or -1. */
	static int receive(String nodeId, String path, byte[] data)
	{
		if (pairedId == null || !pairedId.equals(nodeId))
		{
			return -1;
		}
		received.add(new MessageEvent("phone", path, data));
		return received.size();
	}

	/** The paired watch sends the phone a message. */
	public static void send(String path, byte[] data)
	{
		for (MessageClient.OnMessageReceivedListener listener : listeners)
		{
			listener.onMessageReceived(new MessageEvent(pairedId, path, data));
		}
	}
}
