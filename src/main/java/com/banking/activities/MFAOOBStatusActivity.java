/*
 * Hosts fragment_mfaOOBStatus under the secure-login title. Tablets use a tablet layout with
 * navigation hidden; phones hide the back button and menu. The screen reports no navigation item.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.controller.IFSActivityController;
import com.banking.utils.DeviceUtils;
import com.banking.utils.NavigationItem;
import com.ifs.banking.fiid3958.R;

public class MFAOOBStatusActivity extends IFSActivityController
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		int layoutId = R.layout.mfa_oob_status_activity;
		// Starts from the phone layout and switches to the tablet layout only on tablets.
		if (DeviceUtils.isTablet())
		{
			layoutId = R.layout.mfa_oob_status_activity_tab;
			headerConfig.hideNavigation();
		}
		else
		{
			headerConfig.setBackButtonVisible(false);
			headerConfig.hideMenu();
		}

		headerConfig.setTitle(R.string.mfa_secure_login);
		setContentLayout(layoutId, new int[]{R.id.fragment_mfaOOBStatus});
	}

	@Override
	protected final NavigationItem getNavigationItem()
	{
		return null;
	}
}
