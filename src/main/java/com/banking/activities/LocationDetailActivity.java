/*
 * Shows the detail screen for a location, using the logged-in or logged-out layout from the
 * current session. It sets the title and hosts fragment_locationdetail, and it reports the same
 * navigation item as the locations list.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.controller.IFSActivityController;
import com.banking.session.AppSession;
import com.banking.utils.NavigationItem;
import com.banking.utils.NavigationManager;
import com.ifs.banking.fiid3958.R;

public class LocationDetailActivity extends IFSActivityController
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		int layoutId;
		int fragmentId;

		final boolean loggedIn = AppSession.getInstance().loggedIn;
		if (loggedIn)
		{
			layoutId = R.layout.location_detail_login_activity;
		}
		else
		{
			layoutId = R.layout.location_detail_activity;
		}

		headerConfig.setTitle(R.string.locations_detail_screen_title);
		fragmentId = R.id.fragment_locationdetail;

		final int[] fragmentIds = {fragmentId};
		setContentLayout(layoutId, fragmentIds);
	}

	@Override
	protected final NavigationItem getNavigationItem()
	{
		// NavigationManager is initialised before locationsItem is read.
		NavigationManager.init();
		return NavigationManager.locationsItem;
	}
}
