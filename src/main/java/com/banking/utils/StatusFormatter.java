/*
 * Maps a deposit status to a display string and a colour. The two methods group statuses
 * differently.
 */
package com.banking.utils;

import android.content.Context;

import com.banking.model.datacontainer.RDC.RemoteDepositStatus;
import com.ifs.banking.fiid3958.R;

/**
 * The text and colour a mobile deposit's status is shown in.
 */
public final class StatusFormatter
{
	private StatusFormatter()
	{
	}

	/**
	 * "Pending", "Accepted" or "Rejected"; "" for no status.
	 */
	public static String formatStatus(RemoteDepositStatus status)
	{
		if (status == null)
		{
			return "";
		}
		switch (status)
		{
		case SUBMITTED:
			return AppUtils.getString(R.string.Pending);
		case ACCEPTED:
			return AppUtils.getString(R.string.rdc_status_accepted);
		// Any status other than SUBMITTED or ACCEPTED, not only REJECTED, gets the rejected text.
		default:
			return AppUtils.getString(R.string.rdc_status_rejected);
		}
	}

	public static int statusColor(Context context, RemoteDepositStatus status)
	{
		// Here the fallback is pending: SUBMITTED, null and any status other than ACCEPTED or
		// REJECTED all get the pending colour.
		final int colorId = status == RemoteDepositStatus.ACCEPTED ? R.color.rdc_status_accepted
				: status == RemoteDepositStatus.REJECTED ? R.color.rdc_status_rejected : R.color.rdc_status_pending;
		return context.getResources().getColor(colorId);
	}
}
