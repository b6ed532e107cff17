package com.banking.controller;

import android.app.Application;

import com.banking.security.VaultFactory;
import com.banking.utils.AppUtils;
import com.banking.utils.PreferencesStore;

/**
 * The application: sets up the helpers every screen relies on.
 */
public class IFSApplication extends Application
{
	public BrandingConfig brandingConfig;

	@Override
	public void onCreate()
	{
		super.onCreate();
		AppUtils.init(this);
		PreferencesStore.init();
		VaultFactory.initialize(this);
		brandingConfig = new BrandingConfig(this);
	}
}
