/*
 * Shows the phone-number entry step of the multi-factor secure-login flow, hosted in
 * fragment_mfaAddChannel. Tablets use a tablet layout and hide navigation; phones hide the back
 * button and menu. The screen reports no navigation item, formats the phone field on a fresh
 * start, and tracks analytics only while resumed.
 */
package com.banking.activities;

import android.os.Bundle;
import android.view.View;

import com.banking.analytics.Analytics;
import com.banking.analytics.AnalyticsEvent2;
import com.banking.controller.IFSActivityController;
import com.banking.tab.components.PhoneTextView;
import com.banking.utils.DeviceUtils;
import com.banking.utils.NavigationItem;
import com.ifs.banking.fiid3958.R;

public class MFAAddChannelActivity extends IFSActivityController
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		int layoutId = R.layout.mfa_add_channel_activity;

		if (DeviceUtils.isTablet())
		{
			layoutId = R.layout.mfa_add_channel_activity_tab;
			headerConfig.hideNavigation();
		}
		else
		{
			headerConfig.setBackButtonVisible(false);
			headerConfig.hideMenu();
		}

		headerConfig.setTitle(R.string.mfa_secure_login);
		setContentLayout(layoutId, new int[]{R.id.fragment_mfaAddChannel});

		// Force the phone number format to show on page load.
		final View phoneNumberView = findViewById(R.id.tfrAmntEditTxt);
		// The phone format is applied only on a fresh create, not after a restore from saved
		// state.
		if (phoneNumberView != null && phoneNumberView instanceof PhoneTextView)
		{
			if (savedInstanceState == null)
			{
				((PhoneTextView) phoneNumberView).applyPhoneFormat();
			}
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Started on resume and stopped on pause, so tracking covers only foreground time.
		Analytics.startTracking(this);
		Analytics.trackScreen(AnalyticsEvent2.MFA_ADD_NEW_NUMBER);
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
