// Stand-in for Google Play services wearable's Node: a paired watch.
package com.google.android.gms.wearable;

public final class Node
{
	private final String id;

	Node(String id)
	{
		this.id = id;
	}

	public String getId()
	{
		return id;
	}

	public String getDisplayName()
	{
		return id;
	}
}
