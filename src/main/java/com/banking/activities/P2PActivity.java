package com.banking.activities;

import android.os.Bundle;

import com.banking.controller.IFSActivityController;
import com.banking.utils.NavigationItem;
import com.banking.utils.NavigationManager;
import com.ifs.banking.fiid3958.R;

/**
 * Pay people.
 */
public class P2PActivity extends IFSActivityController
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.p2p_activity, new int[]{R.id.fragment_p2p_activity});
		headerConfig.setTitle(R.string.NavBarTitle_P2P);
	}

	@Override
	protected NavigationItem getNavigationItem()
	{
		return NavigationManager.p2pItem;
	}
}
