/*
 * Parses the app settings reply into AppSettingsDataContainer and stores it in the session, with
 * no extra step.
 */
package com.banking.model.handler;

import com.banking.model.datacontainer.AppSettingsDataContainer;

/**
 * The app settings reply.
 */
public class AppSettingsResponseHandler extends RequestParams
{
	public AppSettingsResponseHandler()
	{
		super(AppSettingsDataContainer.class);
	}
}
