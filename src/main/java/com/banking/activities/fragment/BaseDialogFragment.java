package com.banking.activities.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import com.banking.activities.AccountDetailActivity;
import com.banking.activities.LoginActivity;
import com.banking.activities.PasswordResetActivity;
import com.banking.controller.TabFragment;
import com.banking.core.MessageListener;
import com.banking.model.datacontainer.AppSettingsDataContainer;
import com.banking.model.datacontainer.MFADataContainer;
import com.banking.model.request.beans.AuthTokenInfoObj;
import com.banking.model.request.beans.BaseInfoObj;
import com.banking.model.request.beans.ClientCredentialInfoObj;
import com.banking.security.CryptoUtils;
import com.banking.security.UsernameVault;
import com.banking.security.VaultFactory;
import com.banking.session.AppSession;
import com.banking.utils.DeviceUtils;
import com.banking.utils.FileUtils;
import com.banking.utils.MessageDispatcher;
import com.banking.utils.SessionTimer;
import com.ifs.banking.fiid3958.R;

import java.util.Stack;

/**
 * Base of the login-type screens (username, fingerprint, eyeprint, password reset): holds the
 * login state and finishes a login once the gateway has accepted the credentials: the access
 * token, the app settings, then the accounts.
 */
public class BaseDialogFragment extends TabFragment
{
	/** Screens opened during the login; cleared when the login restarts. */
	protected static final Stack<Intent> historyStack = new Stack<Intent>();

	private static boolean logoutPending;

	/** The login used a temporary password, which must be changed before the accounts open. */
	static boolean passwordChangeRequired;

	/** The host activity. */
	protected Context activityContext;

	protected boolean isInitialized;

	protected boolean mfaInProgress;

	protected long sessionId = -1;

	protected final SessionTimer sessionTimer = SessionTimer.getInstance();

	/** The user name and password login request last sent. */
	private AuthTokenInfoObj loginRequest;

	/** The credentials the access token is asked with, when the device is to be remembered. */
	private String resultUserName;

	private String resultPassword;

	/** Receives the replies of the steps this base sends itself. */
	private final MessageListener loginStepListener = new MessageListener()
	{
		@Override
		public void onMessage(Message msg)
		{
			final Message copy = Message.obtain(msg);
			getActivity().runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					if (copy.arg1 == 2002)
					{
						proceedAfterLogin();
					}
					else
					{
						dismissProgress();
						handleServiceError(copy);
					}
				}
			});
		}
	};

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

	@Override
	public void sendRequest(BaseInfoObj info, boolean showProgress)
	{
		if (info instanceof AuthTokenInfoObj)
		{
			loginRequest = (AuthTokenInfoObj) info;
		}
		super.sendRequest(info, showProgress);
	}

	/**
	 * An accepted user name and password opens the user's vault before the screen goes on.
	 */
	@Override
	public void handleMessage(Message msg)
	{
		if (msg.arg1 == 2002 && msg.arg2 == 1025 && loginRequest != null)
		{
			openUsernameVault();
		}
		super.handleMessage(msg);
	}

	/**
	 * Opens the vault named after the customer, its key derived from the password with the
	 * customer's stored salt, and keeps the device's consumer key and secret in it.
	 */
	private void openUsernameVault()
	{
		final UsernameVault vault = VaultFactory.getVault(UsernameVault.class);
		vault.vaultId = CryptoUtils.getVaultKeyHash();
		final FileUtils saltFile = new FileUtils(vault.vaultId);
		final String salt = CryptoUtils.getOrCreateSalt(vault.vaultId);
		saltFile.putString("salt_for_hash", salt);
		final String pin = CryptoUtils.hashWithSalt(loginRequest.getPassword(), salt);
		vault.migrateVault(loginRequest.getUserName(), salt, pin);
		boolean open = vault.openVault(salt, pin);
		if (!open)
		{
			// Made with a password since changed or recovered: it only held this device's earlier
			// consumer key and secret, which this login replaces.
			vault.deleteVault();
			vault.migrateVault(loginRequest.getUserName(), salt, pin);
			open = vault.openVault(salt, pin);
		}
		final MFADataContainer reply = (MFADataContainer) AppSession.getInstance().getDataContainer(MFADataContainer.class.getName());
		if (open && reply.getConsumerKey() != null)
		{
			vault.putValue("ConsumerKey", reply.getConsumerKey());
			vault.putValue("ConsumerSecret", reply.getConsumerSecret());
		}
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
		resultUserName = null;
		resultPassword = null;
	}

	/**
	 * Finishes the login that the credentials started; the intent carries the user name and
	 * password when the device is to be remembered.
	 */
	public void finishWithResult(Intent result)
	{
		resultUserName = result.getStringExtra("username");
		resultPassword = result.getStringExtra("password");
		proceedAfterLogin();
	}

	/**
	 * Takes the login's next step: the access token, then the app settings; with both, the user
	 * is logged in, the user's messages load and the accounts open, or first the password change
	 * after a temporary password.
	 */
	public void proceedAfterLogin()
	{
		final AppSession session = AppSession.getInstance();
		if (session.accessToken == null)
		{
			final ClientCredentialInfoObj token = new ClientCredentialInfoObj();
			token.setUserName(resultUserName);
			token.setPassword(resultPassword);
			send(token, true, loginStepListener);
		}
		else if (AppSettingsDataContainer.getInstance() == null)
		{
			send(new BaseInfoObj(MessageDispatcher.REQ_APP_SETTINGS), true, loginStepListener);
		}
		else if (passwordChangeRequired)
		{
			dismissProgress();
			launchActivity(new Intent(activityContext, PasswordResetActivity.class), true);
		}
		else
		{
			dismissProgress();
			clearCredentials();
			session.setLoggedIn(true);
			session.refreshCheckImageSupported();
			sessionTimer.timeoutMillis = SessionTimer.sessionTimeOutMillis;
			sessionTimer.resetElapsed();
			send(new BaseInfoObj(MessageDispatcher.REQ_MESSAGES), false, null);
			final Intent accounts = new Intent(activityContext, AccountDetailActivity.class);
			accounts.putExtra("SHOW_LOADING_DIALOG", true);
			accounts.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			launchActivity(accounts, true);
		}
	}

	/**
	 * Goes on with the login once the password change is done.
	 */
	public void proceed()
	{
		passwordChangeRequired = false;
		proceedAfterLogin();
	}

	/**
	 * The start-up messages of the login screen: 1005, this version of the app is no longer
	 * supported (Update opens the store), and 1006, the device's Android version is not.
	 */
	@Override
	protected Dialog createDialog(int id)
	{
		final AlertDialog.Builder builder = new AlertDialog.Builder(DeviceUtils.getDialogContext(getActivity()))
				.setTitle(R.string.AlertTitle_Sorry).setCancelable(false);
		switch (id)
		{
		case 1005:
			return builder.setMessage(R.string.app_update_message).setPositiveButton(R.string.app_update_button,
					new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activityContext.getPackageName())));
						}
					}).create();
		case 1006:
			return builder.setMessage(R.string.os_update_message).setPositiveButton(R.string.AlertButton_OK, null).create();
		default:
			return super.createDialog(id);
		}
	}

	/**
	 * No retry is offered for a failed request; the user sends it again.
	 */
	public void onRetryRequested()
	{
	}

	public void handleRetry(boolean showProgress)
	{
	}
}
