/*
 * Sets up the purchase rewards offers screen with the rewards layout and fragment container, the
 * offers title, and the rewards navigation entry.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.controller.IFSActivityController;
import com.banking.utils.NavigationItem;
import com.banking.utils.NavigationManager;
import com.ifs.banking.fiid3958.R;

/**
 * Purchase rewards offers.
 */
public class PRListActivity extends IFSActivityController
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout is rewards_activity, and its container id is passed as the array's single
		// entry.
		setContentLayout(R.layout.rewards_activity, new int[]{R.id.fragment_rewards_activity});
		headerConfig.setTitle(R.string.NavBarTitle_Offers);
	}

	@Override
	protected NavigationItem getNavigationItem()
	{
		return NavigationManager.rewardsItem;
	}
}
