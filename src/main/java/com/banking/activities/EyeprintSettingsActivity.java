/*
 * Sets up the eyeprint login settings screen with its layout, fragment container and title, under
 * the settings navigation entry.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.controller.IFSActivityController;
import com.banking.utils.NavigationItem;
import com.banking.utils.NavigationManager;
import com.ifs.banking.fiid3958.R;

/**
 * The eyeprint login settings.
 */
public class EyeprintSettingsActivity extends IFSActivityController
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.eyeprint_settings_activity, new int[]{R.id.fragment_eyeprint_settings_activity});
		headerConfig.setTitle(R.string.eyeprint_settings_title);
	}

	@Override
	protected NavigationItem getNavigationItem()
	{
		// FingerPrintSettingsActivity returns the same settingsItem, so both biometric login
		// settings screens sit under one navigation item.
		return NavigationManager.settingsItem;
	}
}
