package com.banking.activities.fragment.dialog;

import com.banking.utils.AppUtils;
import com.ifs.banking.fiid3958.R;

/**
 * Makes the confirmation alerts: a message with an OK button that posts an event on the bus.
 */
public final class ConfirmationDialogFactory
{
	private ConfirmationDialogFactory()
	{
	}

	/**
	 * @param icon the icon's resource id, or -1 for none
	 */
	public static AlertDialogFragment create(String title, int icon, String message, Object event)
	{
		return AlertDialogFragment.newInstance(title, icon, message, AppUtils.getString(R.string.AlertButton_OK), event);
	}
}
