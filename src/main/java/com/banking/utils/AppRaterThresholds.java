package com.banking.utils;

import com.ifs.banking.fiid3958.R;

/**
 * The event counts at which the app rater prompts, for the current user state: new (0), existing
 * (1) or prospect (2, who asked to be reminded later). Read from the New_*, Exist_* and
 * RemindLater_* integers.
 */
public final class AppRaterThresholds
{
	/** Counts every user as existing, even on the first run. */
	public static boolean existingCustomer;

	public static int loginThreshold;
	public static int transferThreshold;
	public static int transferWithLoginThreshold;
	public static int billPayThreshold;
	public static int billPayWithLoginThreshold;
	public static int rdcThreshold;
	public static int rdcWithLoginThreshold;

	private AppRaterThresholds()
	{
	}

	/**
	 * Loads the thresholds of this user state. An existing user is prompted on the event count
	 * alone, so that state has no with-login thresholds and keeps the ones loaded before.
	 */
	public static void setUserState(int userState)
	{
		switch (userState)
		{
		case 1:
			loginThreshold = AppUtils.getInteger(R.integer.Exist_NumLoginEventsToPrompt);
			transferThreshold = AppUtils.getInteger(R.integer.Exist_NumTransferEventToPrompt);
			billPayThreshold = AppUtils.getInteger(R.integer.Exist_NumBillPayEventToPrompt);
			rdcThreshold = AppUtils.getInteger(R.integer.Exist_NumRDCEventToPrompt);
			break;
		case 2:
			loginThreshold = AppUtils.getInteger(R.integer.RemindLater_NumLoginEventsToPrompt);
			transferThreshold = AppUtils.getInteger(R.integer.RemindLater_NumTransferEventToPrompt);
			transferWithLoginThreshold = AppUtils.getInteger(R.integer.RemindLater_NumTransferLoginClubEventToPrompt);
			billPayThreshold = AppUtils.getInteger(R.integer.RemindLater_NumBillPayEventToPrompt);
			billPayWithLoginThreshold = AppUtils.getInteger(R.integer.RemindLater_NumBillPayLoginClubEventsToPrompt);
			rdcThreshold = AppUtils.getInteger(R.integer.RemindLater_NumRDCEventToPrompt);
			rdcWithLoginThreshold = AppUtils.getInteger(R.integer.RemindLater_NumRDCLoginClubEventToPrompt);
			break;
		default:
			loginThreshold = AppUtils.getInteger(R.integer.New_NumLoginEventsToPrompt);
			transferThreshold = AppUtils.getInteger(R.integer.New_NumTransferEventToPrompt);
			transferWithLoginThreshold = AppUtils.getInteger(R.integer.New_NumTransferLoginClubEventToPrompt);
			billPayThreshold = AppUtils.getInteger(R.integer.New_NumBillPayEventToPrompt);
			billPayWithLoginThreshold = AppUtils.getInteger(R.integer.New_NumBillPayLoginClubEventsToPrompt);
			rdcThreshold = AppUtils.getInteger(R.integer.New_NumRDCEventToPrompt);
			rdcWithLoginThreshold = AppUtils.getInteger(R.integer.New_NumRDCLoginClubEventsToPrompt);
			break;
		}
	}
}
