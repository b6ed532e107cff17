package com.banking.model.request.beans;

import org.simpleframework.xml.Element;

/**
 * A request to the gateway: its type (which call to make) and a unique id, which the session
 * keys the request and its listener by. Subclasses are the Simple XML bodies; the type and id
 * are not written.
 */
public class BaseInfoObj
{
	private static long lastRequestId = System.currentTimeMillis();

	private final int mRequestType;

	private final long mRequestId;

	@Element(name = "fiId", required = false)
	private String mFIID;

	@Element(name = "fiCustomerId", required = false)
	private String mFICustomerId;

	public BaseInfoObj(int requestType)
	{
		mRequestType = requestType;
		mRequestId = nextRequestId();
	}

	private static synchronized long nextRequestId()
	{
		return ++lastRequestId;
	}

	public long getRequestId()
	{
		return mRequestId;
	}

	public int getRequestType()
	{
		return mRequestType;
	}

	public String getFIID()
	{
		return mFIID;
	}

	public void setFIID(String fiid)
	{
		mFIID = fiid;
	}

	public String getFICustomerId()
	{
		return mFICustomerId;
	}

	public void setFICustomerId(String fiCustomerId)
	{
		mFICustomerId = fiCustomerId;
	}
}
