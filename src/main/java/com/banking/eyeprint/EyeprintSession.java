package com.banking.eyeprint;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.banking.listener.MessageListener;
import com.banking.model.request.beans.AuthTokenAlternateInfoObj;
import com.banking.security.EyeprintVault;
import com.banking.security.VaultFactory;
import com.banking.services.NetworkService;
import com.banking.session.AppSession;
import com.banking.utils.AppUtils;
import com.banking.utils.PreferencesStore;
import com.ifs.banking.fiid3958.R;

import eyescanner.EyeScanner;

/**
 * The eye-scanner session. A verified scan, while a login screen listens (messageListener), opens
 * the eyeprint vault with the eye's key and logs in with the stored alternate credential; the reply
 * goes to the listener. A rejected scan or a vault that won't open reports 2004.
 */
public final class EyeprintSession implements EyeScanner.Listener, MessageListener
{
	private static EyeprintSession instance;

	/** Told the replies of an eyeprint login. */
	public ServiceMessageListener messageListener;

	/** Told the outcome of an eyeprint enrolment. */
	public EyeprintCallback callback;

	private final Handler mainThread = new Handler(Looper.getMainLooper());

	private EyeprintSession()
	{
		EyeScanner.setListener(this);
	}

	public static synchronized EyeprintSession getInstance()
	{
		if (instance == null)
		{
			instance = new EyeprintSession();
		}
		return instance;
	}

	/**
	 * Whether this device has the eye scanner.
	 */
	public static boolean isSupported()
	{
		return EyeScanner.isPresent();
	}

	@Override
	public void onEyeVerified(String eyeKey)
	{
		if (messageListener == null)
		{
			return;
		}
		final EyeprintVault vault = VaultFactory.getVault(EyeprintVault.class);
		if (!vault.openVault(eyeKey, PreferencesStore.getString("eyeprint_uuid")))
		{
			onEyeRejected();
			return;
		}
		final AuthTokenAlternateInfoObj info = new AuthTokenAlternateInfoObj();
		info.setFiId(AppUtils.getString(R.string.fiid));
		info.setType("EYEPRINT_ID");
		info.setValue(vault.getValue("AlternateCredential"));
		final AppSession session = AppSession.getInstance();
		session.putRequestInfo(info, info.getRequestId());
		session.putPendingRequest(info.getRequestId(), this);
		final Intent intent = new Intent(AppUtils.getAppContext(), NetworkService.class);
		intent.putExtra("requestId", info.getRequestId());
		AppUtils.getAppContext().startService(intent);
	}

	@Override
	public void onEyeRejected()
	{
		final Message message = Message.obtain();
		message.arg1 = 2004;
		onMessage(message);
	}

	/** The login's reply, handed to the listener on the main thread. */
	@Override
	public void onMessage(Message msg)
	{
		final Message copy = Message.obtain(msg);
		mainThread.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (messageListener != null)
				{
					messageListener.handleNotificationMessage(copy);
				}
			}
		});
	}
}
