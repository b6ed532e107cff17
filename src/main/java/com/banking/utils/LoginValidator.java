package com.banking.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.banking.model.request.beans.AuthTokenInfoObj;
import com.banking.security.CryptoUtils;
import com.banking.security.SecureStorage;
import com.banking.security.VaultFactory;
import com.banking.session.AppSession;
import com.di.mobilesdk.exception.ServiceException;
import com.ifs.banking.fiid3958.R;

/**
 * Login helpers: builds the login request (type 1025) from the encrypted user name and password,
 * and checks that a login attempt still holds usable credentials.
 */
public final class LoginValidator
{
	private LoginValidator()
	{
	}

	/**
	 * The login request: the plain user name, the password and the FI id. The session's per-user
	 * preferences file becomes the hash of the encrypted user name.
	 */
	public static AuthTokenInfoObj createLoginRequest(Context context, String encryptedUsername, String password)
	{
		final String username = CredentialStore.decrypt(encryptedUsername);
		final AppSession session = AppSession.getInstance();
		session.prefsFileName = AppUtils.hashValue(encryptedUsername);
		session.loginUserName = username;

		final AuthTokenInfoObj info = new AuthTokenInfoObj();
		info.setUserName(username);
		info.setPassword(password);
		info.setFIID(context.getString(R.string.fiid));
		return info;
	}

	/**
	 * True while the attempt's credentials are intact: an encrypted user name that this device
	 * can read and a password. Credentials cleared meanwhile (e.g. the user backed out) fail.
	 */
	public static boolean validateLoginResponse(Intent intent, String encryptedUsername, String password)
	{
		return !TextUtils.isEmpty(CredentialStore.decrypt(encryptedUsername)) && !TextUtils.isEmpty(password);
	}

	/**
	 * The same check as validateLoginResponse; an encrypted user name that this device cannot
	 * read throws ServiceException.
	 */
	public static boolean validate(Context context, String encryptedUsername, String password) throws ServiceException
	{
		if (encryptedUsername != null && CredentialStore.decrypt(encryptedUsername) == null)
		{
			throw new ServiceException("The user name cannot be read");
		}
		return validateLoginResponse(null, encryptedUsername, password);
	}

	/**
	 * True when the device already holds the client credentials (consumer key and secret) in the
	 * open vault of the login mode, so they need not be requested again.
	 */
	public static boolean isCredentialValid(String encryptedUsername, String password)
	{
		if (!validateLoginResponse(null, encryptedUsername, password))
		{
			return false;
		}
		final SecureStorage vault = VaultFactory.getVault(CryptoUtils.getPreferredVaultClass());
		return vault.isOpen() && !TextUtils.isEmpty(vault.getValue("ConsumerKey"))
				&& !TextUtils.isEmpty(vault.getValue("ConsumerSecret"));
	}

	/**
	 * The power of two by which to scale an image down so that it still covers the screen.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options)
	{
		final DisplayMetrics screen = Resources.getSystem().getDisplayMetrics();
		int inSampleSize = 1;
		while (options.outWidth / (inSampleSize * 2) >= screen.widthPixels
				&& options.outHeight / (inSampleSize * 2) >= screen.heightPixels)
		{
			inSampleSize *= 2;
		}
		return inSampleSize;
	}
}
