/*
 * Hosts fragment_mfainformation, with a tablet layout that hides navigation and a phone layout
 * without back button or menu. Unlike the other secure-login screens, it sets no title, and it
 * reports no navigation item.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.controller.IFSActivityController;
import com.banking.utils.DeviceUtils;
import com.banking.utils.NavigationItem;
import com.ifs.banking.fiid3958.R;

public class MFAInformationActivity extends IFSActivityController
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		int layoutId = R.layout.mfa_information_activity;
		// Starts from the phone layout and switches to the tablet layout only on tablets.
		if (DeviceUtils.isTablet())
		{
			layoutId = R.layout.mfa_information_activity_tab;
			headerConfig.hideNavigation();
		}
		else
		{
			headerConfig.setBackButtonVisible(false);
			headerConfig.hideMenu();
		}

		setContentLayout(layoutId, new int[]{R.id.fragment_mfainformation});
	}

	@Override
	protected final NavigationItem getNavigationItem()
	{
		return null;
	}
}
