/*
 * Sets up the quick balance settings screen by loading its layout around one fragment container
 * and reporting it under the settings navigation item.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.controller.IFSActivityController;
import com.banking.utils.NavigationItem;
import com.banking.utils.NavigationManager;
import com.ifs.banking.fiid3958.R;

/**
 * The quick balance settings.
 */
public class QuickBalanceSettingsActivity extends IFSActivityController
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.quick_balance_settings_activity, new int[]{R.id.fragment_quick_balance_settings_activity});
		headerConfig.setTitle(R.string.quick_balance_settings_title);
	}

	@Override
	protected NavigationItem getNavigationItem()
	{
		// SettingsActivity and PushNotificationActivity return this same item, so all three
		// screens report one navigation entry.
		return NavigationManager.settingsItem;
	}
}
