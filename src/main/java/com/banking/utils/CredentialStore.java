package com.banking.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps credentials (e.g. the saved user name) encrypted in the app's private "credential_store"
 * preferences file. normalize encrypts, giving the same text for the same input on this device, so
 * an encrypted user name can name the user's files; decrypt gives the input back.
 */
public final class CredentialStore
{
	private static final String FILE_NAME = "credential_store";
	private static final String KEY_NAME = "store_key";

	private CredentialStore()
	{
	}

	/**
	 * The stored value, or null when absent.
	 */
	public static String get(String key)
	{
		return decrypt(new FileUtils(FILE_NAME).getString(key));
	}

	public static void put(String key, String value)
	{
		new FileUtils(FILE_NAME).putString(key, normalize(value));
	}

	/**
	 * The text encrypted with this device's store key (AES), Base64; null for null.
	 */
	public static String normalize(String text)
	{
		if (text == null)
		{
			return null;
		}
		try
		{
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, storeKey());
			return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
		}
		catch (Exception ex)
		{
			throw new IllegalStateException("Cannot encrypt credential", ex);
		}
	}

	/**
	 * The text that normalize was given; null for null or for text that this store did not encrypt.
	 */
	public static String decrypt(String encrypted)
	{
		if (encrypted == null)
		{
			return null;
		}
		try
		{
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, storeKey());
			return new String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), "UTF-8");
		}
		catch (Exception ex)
		{
			return null;
		}
	}

	/**
	 * The device's store key, made at random on first use.
	 */
	private static synchronized SecretKeySpec storeKey()
	{
		FileUtils file = new FileUtils(FILE_NAME);
		String key = file.getString(KEY_NAME);
		if (TextUtils.isEmpty(key))
		{
			byte[] bytes = new byte[16];
			new SecureRandom().nextBytes(bytes);
			key = Base64.encodeToString(bytes, Base64.NO_WRAP);
			file.putString(KEY_NAME, key);
		}
		return new SecretKeySpec(Base64.decode(key, Base64.NO_WRAP), "AES");
	}
}
