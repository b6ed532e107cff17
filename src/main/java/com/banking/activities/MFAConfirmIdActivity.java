/*
 * Shows the confirm-phone-number step of the multi-factor secure-login flow in
 * fragment_mfaConfirmId. Tablets use a tablet layout and hide navigation; phones hide the back
 * button and menu. The screen reports no navigation item and tracks analytics only while resumed.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.analytics.Analytics;
import com.banking.analytics.AnalyticsEvent2;
import com.banking.controller.IFSActivityController;
import com.banking.utils.DeviceUtils;
import com.banking.utils.NavigationItem;
import com.ifs.banking.fiid3958.R;

public class MFAConfirmIdActivity extends IFSActivityController
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		int layoutId = R.layout.mfa_confirm_id_activity;

		// Tablets keep the back button but hide navigation; phones hide the back button and menu.
		if (DeviceUtils.isTablet())
		{
			layoutId = R.layout.mfa_confirm_id_activity_tab;
			headerConfig.hideNavigation();
		}
		else
		{
			headerConfig.setBackButtonVisible(false);
			headerConfig.hideMenu();
		}

		headerConfig.setTitle(R.string.mfa_secure_login);
		setContentLayout(layoutId, new int[]{R.id.fragment_mfaConfirmId});
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		Analytics.startTracking(this);
		Analytics.trackScreen(AnalyticsEvent2.MFA_NUMBER_ON_FILE);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		Analytics.stopTracking();
	}

	@Override
	protected final NavigationItem getNavigationItem()
	{
		return null;
	}
}
