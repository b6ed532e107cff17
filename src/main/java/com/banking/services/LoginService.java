package com.banking.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.banking.core.MessageListener;
import com.banking.listeners.AccountLifecycleListener;
import com.banking.model.request.beans.AccountDetailsInfoObj;
import com.banking.session.AppSession;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid3958.R;

/**
 * Loads the accounts of the user who just logged in. With the extra KEY_GET_ACCOUNT it sends the
 * account details request (FI id, FI customer id = the session's vault key) through
 * NetworkService, and tells the AccountLifecycleListener registered under request code 3000 (the
 * accounts screen) how it went.
 */
public class LoginService extends Service
{
	/** Request code under which the accounts screen waits for its accounts. */
	public static final long ACCOUNTS_LISTENER = 3000L;

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		if (intent != null && intent.getBooleanExtra("KEY_GET_ACCOUNT", false))
		{
			loadAccounts(startId);
		}
		else
		{
			stopSelf(startId);
		}
		return START_NOT_STICKY;
	}

	private void loadAccounts(final int startId)
	{
		final AppSession session = AppSession.getInstance();
		final AccountDetailsInfoObj info = new AccountDetailsInfoObj();
		info.setFIID(AppUtils.getString(R.string.fiid));
		info.setFICustomerId(session.vaultKey);
		session.putRequestInfo(info, info.getRequestId());
		session.putPendingRequest(info.getRequestId(), new MessageListener()
		{
			@Override
			public void onMessage(Message msg)
			{
				session.removePendingRequest(info.getRequestId());
				deliver(msg);
				stopSelf(startId);
			}
		});
		NetworkService.send(info.getRequestId());
	}

	/**
	 * Loaded: the screen shows the accounts, then the terms and the post-login prompts. Failed: it
	 * gets the failure message.
	 */
	static void deliver(Message msg)
	{
		final MessageListener target = AppSession.getInstance().getPendingRequest(ACCOUNTS_LISTENER);
		if (!(target instanceof AccountLifecycleListener)
				|| (target instanceof Fragment && !((Fragment) target).isAdded()))
		{
			return;
		}
		final AccountLifecycleListener screen = (AccountLifecycleListener) target;
		if (msg.arg1 == 2002)
		{
			screen.onAccountsRefreshed();
			screen.onAccountsChanged();
			screen.onSecondaryDisclosure();
			screen.onResumeSetup();
		}
		else
		{
			screen.onAccountMessage(Message.obtain(msg));
		}
	}
}
