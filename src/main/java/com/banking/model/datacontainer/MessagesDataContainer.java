/*
 * Holds the message feed as one list of two kinds of item and counts the unread ones.
 */
package com.banking.model.datacontainer;

import com.banking.model.datacontainer.common.BaseAlertClass;
import com.banking.model.datacontainer.common.NewFeature;
import com.banking.model.datacontainer.common.Notifications;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Root;

/**
 * The user's messages (request 1057): the new features, then the dated notifications.
 */
@Root(name = "messages", strict = false)
public class MessagesDataContainer extends BaseDataContainer
{
	/**
	 * The union lets both element names fill one list: a newFeature element becomes a NewFeature
	 * and a notification element becomes a Notifications. Starting empty, the list stays empty
	 * when neither element is present.
	 */
	@ElementListUnion({
			@ElementList(inline = true, entry = "newFeature", type = NewFeature.class, required = false),
			@ElementList(inline = true, entry = "notification", type = Notifications.class, required = false)})
	private List<BaseAlertClass> mMessages = new ArrayList<BaseAlertClass>();

	public List<BaseAlertClass> getMessages()
	{
		return mMessages;
	}

	/**
	 * Makes a full pass over the list each call. For example, three messages of which two are
	 * unread give 2, and an empty list gives 0.
	 */
	public int getUnreadCount()
	{
		int count = 0;
		for (BaseAlertClass message : mMessages)
		{
			if (message.isUnread())
			{
				count++;
			}
		}
		return count;
	}
}
