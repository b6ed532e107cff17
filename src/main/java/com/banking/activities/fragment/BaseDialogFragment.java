package com.banking.activities.fragment;

import android.content.Context;
import android.content.Intent;

import com.banking.activities.LoginActivity;
import com.banking.controller.TabFragment;
import com.banking.model.request.beans.BaseInfoObj;
import com.banking.session.AppSession;
import com.banking.utils.SessionTimer;

import java.util.Stack;

/**
 * Base of the login-type screens (username, fingerprint, eyeprint, password reset): holds the
 * login state and finishes a login once the gateway has accepted the credentials.
 */
public class BaseDialogFragment extends TabFragment
{
	/** Screens opened during the login; cleared when the login restarts. */
	protected static final Stack<Intent> historyStack = new Stack<Intent>();

	private static boolean logoutPending;

	/** The host activity. */
	protected Context activityContext;

	protected boolean isInitialized;

	protected boolean mfaInProgress;

	protected long sessionId = -1;

	protected final SessionTimer sessionTimer = SessionTimer.getInstance();

	/**
	 * The intent that opens the login screen, for a user who is not logged in.
	 */
	public static Intent createIntent(Context context)
	{
		return new Intent(context, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	public static boolean isLogoutPending()
	{
		return logoutPending;
	}

	@Override
	public void onAttach(Context activity)
	{
		super.onAttach(activity);
		activityContext = activity;
	}

	/**
	 * Sends the second login step, the client credentials.
	 */
	public void submitCredentials(BaseInfoObj info, boolean showProgress)
	{
		sendRequest(info, showProgress);
	}

	/**
	 * Marks the session as being inside a login (false) or done with it (true).
	 */
	public void updateSessionState(boolean loggedIn)
	{
		AppSession.getInstance().setLoggedIn(loggedIn);
	}

	protected void clearCredentials()
	{
		AppSession.getInstance().loginUserName = null;
	}

	/**
	 * Finishes the login that the credentials started; the intent carries the user name and
	 * password when the device is to be remembered.
	 */
	public void finishWithResult(Intent result)
	{
		proceedAfterLogin();
	}

	/**
	 * The gateway accepted the login: the session is set and the accounts open.
	 */
	public void proceedAfterLogin()
	{
	}

	public void onRetryRequested()
	{
	}

	public void handleRetry(boolean showProgress)
	{
	}
}
