// Stand-in for Google Play services wearable's NodeClient: the watches paired with the phone.
package com.google.android.gms.wearable;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class NodeClient
{
	public Task<List<Node>> getConnectedNodes()
	{
		return new Task<List<Node>>(new ArrayList<Node>(Watch.nodes()));
	}
}
