package com.banking.model.handler;

import com.banking.controller.IFSActivityController;
import com.banking.model.datacontainer.BaseDataContainer;
import com.banking.model.datacontainer.MessagesDataContainer;

/**
 * The user's messages: the menu's messages item takes their unread count.
 */
public class MessagesResponseHandler extends RequestParams
{
	public MessagesResponseHandler()
	{
		super(MessagesDataContainer.class);
	}

	@Override
	protected void onParsed(BaseDataContainer container)
	{
		IFSActivityController.setUnreadMessageCount(((MessagesDataContainer) container).getUnreadCount());
	}
}
