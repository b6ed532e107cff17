/*
 * Sets up the messages screen with its layout and fragment container, the navigation_center title,
 * and the messages navigation entry.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.controller.IFSActivityController;
import com.banking.utils.NavigationItem;
import com.banking.utils.NavigationManager;
import com.ifs.banking.fiid3958.R;

/**
 * The user's messages.
 */
public class MessagesActivity extends IFSActivityController
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.messages_activity, new int[]{R.id.fragment_messages_activity});
		// The title string is navigation_center, not one named after messages.
		headerConfig.setTitle(R.string.navigation_center);
	}

	@Override
	protected NavigationItem getNavigationItem()
	{
		return NavigationManager.messagesItem;
	}
}
