package com.banking.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.banking.controller.IFSActivityController;
import com.banking.session.AppSession;
import com.banking.utils.DeviceUtils;
import com.banking.utils.NavigationItem;
import com.banking.utils.NavigationManager;
import com.ifs.banking.fiid3958.R;

/**
 * The user's settings. They belong to a logged-in user: without one the screen only says so and
 * closes when that message is dismissed or cancelled.
 */
public class SettingsActivity extends IFSActivityController
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.settings_activity, new int[]{R.id.fragment_settings_activity});
		headerConfig.setTitle(R.string.navigation_settings);
		if (!AppSession.getInstance().loggedIn)
		{
			final AlertDialog dialog = new AlertDialog.Builder(DeviceUtils.getDialogContext(this)).setMessage(R.string.settings_login_required)
					.setPositiveButton(R.string.AlertButton_OK, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialogInterface, int which)
						{
							finish();
						}
					}).create();
			dialog.setOnCancelListener(new SettingsCancelListener(this, this));
			dialog.show();
		}
	}

	/** The login-required message was cancelled: the screen closes. */
	static void onDialogCancelled(SettingsActivity activity)
	{
		activity.finish();
	}

	@Override
	protected NavigationItem getNavigationItem()
	{
		return NavigationManager.settingsItem;
	}
}
