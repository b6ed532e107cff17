package com.banking.model.datacontainer.common;

import org.simpleframework.xml.Element;

/**
 * One item of the user's message feed: its title and text, whether the user has read it, and
 * the label, spoken time and kind that each sub class gives.
 */
public abstract class BaseAlertClass
{
	@Element(name = "title", required = false)
	private String mTitle;

	@Element(name = "description", required = false)
	private String mDescription;

	@Element(name = "unread", required = false)
	private boolean mUnread;

	public String getTitle()
	{
		return mTitle;
	}

	public String getDescription()
	{
		return mDescription;
	}

	public boolean isUnread()
	{
		return mUnread;
	}

	/** The label the list shows above the item. */
	public abstract String getNotificationDate();

	/** The item's time as the content description says it. */
	public abstract String getContentDescriptionTime();

	/** 0 a dated notification, 1 a new feature. */
	public abstract int getAlertType();
}
