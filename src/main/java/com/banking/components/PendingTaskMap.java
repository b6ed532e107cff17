package com.banking.components;

import android.os.AsyncTask;

import com.banking.model.datacontainer.BaseDataContainer;

import java.util.HashMap;

/**
 * The running load tasks of a BaseRequestController, by request id.
 */
public class PendingTaskMap extends HashMap<String, AsyncTask<String, Void, BaseDataContainer>>
{
	final BaseRequestController controller;

	public PendingTaskMap(BaseRequestController controller)
	{
		this.controller = controller;
	}
}
