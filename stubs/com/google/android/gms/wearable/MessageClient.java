// Stand-in for Google Play services wearable's MessageClient: sends messages to a paired watch (the
// watch keeps them) and hands the listeners the messages the watch sends.
package com.google.android.gms.wearable;

import com.google.android.gms.tasks.Task;

public class MessageClient
{
	public interface OnMessageReceivedListener
	{
		void onMessageReceived(MessageEvent event);
	}

	public Task<Integer> sendMessage(String nodeId, String path, byte[] data)
	{
		return new Task<Integer>(Watch.receive(nodeId, path, data));
	}

	public Task<Void> addListener(OnMessageReceivedListener listener)
	{
		Watch.listeners.add(listener);
		return new Task<Void>(null);
	}

	public Task<Boolean> removeListener(OnMessageReceivedListener listener)
	{
		return new Task<Boolean>(Watch.listeners.remove(listener));
	}
}
