/*
 * Hosts the add-recipient fragment under the transfers navigation entry. It listens on the app's
 * event bus for RecipientAddedEvent, sets this activity's result from that event, and then closes.
 */
package com.banking.activities;

import android.content.Intent;
import android.os.Bundle;

import com.banking.controller.IFSActivityController;
import com.banking.events.RecipientAddedEvent;
import com.banking.utils.AppUtils;
import com.banking.utils.NavigationItem;
import com.banking.utils.NavigationManager;
import com.ifs.banking.fiid3958.R;
import com.squareup.otto.Subscribe;

/**
 * The bank's page that adds an intra-FI recipient. Started for a result: OK with the new
 * recipient's id in the extra "recipientId", or cancelled.
 */
public class AddIntraFIRecipientActivity extends IFSActivityController
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.add_intra_fi_recipient_activity, new int[]{R.id.fragment_add_intra_fi_recipient});
		headerConfig.setTitle(R.string.add_recipient_title);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		AppUtils.getBus().register(this);
	}

	@Override
	protected void onPause()
	{
		// Unregistering here, before super.onPause, pairs with the register in onResume, so the
		// event is handled only while this screen is resumed.
		AppUtils.getBus().unregister(this);
		super.onPause();
	}

	@Subscribe
	public void onRecipientAdded(RecipientAddedEvent event)
	{
		if (event.isSuccess())
		{
			setResult(RESULT_OK, new Intent().putExtra("recipientId", event.getRecipientId()));
		}
		else
		{
			setResult(RESULT_CANCELED);
		}
		// The screen closes on failure too, so the caller gets back either RESULT_OK with the id
		// or RESULT_CANCELED.
		finish();
	}

	@Override
	protected NavigationItem getNavigationItem()
	{
		return NavigationManager.transfersItem;
	}
}
