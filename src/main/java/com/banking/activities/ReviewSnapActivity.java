/*
 * Shows the check-picture review in its fragment container, titled with the review string and
 * reported under the deposit navigation item shared by the other deposit screens.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.controller.IFSActivityController;
import com.banking.utils.NavigationItem;
import com.banking.utils.NavigationManager;
import com.ifs.banking.fiid3958.R;

/**
 * The review of a check picture.
 */
public class ReviewSnapActivity extends IFSActivityController
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.review_snap_activity, new int[]{R.id.fragment_review_snap_activity});
		headerConfig.setTitle(R.string.rdc_review_title);
	}

	@Override
	protected NavigationItem getNavigationItem()
	{
		// Same rdcItem as the deposit entry and history screens.
		return NavigationManager.rdcItem;
	}
}
