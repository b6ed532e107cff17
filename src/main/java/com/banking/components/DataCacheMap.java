package com.banking.components;

import com.banking.model.datacontainer.BaseDataContainer;

import java.util.HashMap;

/**
 * The loaded containers of a BaseRequestController, by request id.
 */
public class DataCacheMap extends HashMap<String, BaseDataContainer>
{
	final BaseRequestController controller;

	public DataCacheMap(BaseRequestController controller)
	{
		this.controller = controller;
	}
}
