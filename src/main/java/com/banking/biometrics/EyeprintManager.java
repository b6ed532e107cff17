package com.banking.biometrics;

import com.banking.security.EyeprintVault;
import com.banking.security.VaultFactory;
import com.banking.utils.FileUtils;
import com.banking.utils.PreferencesStore;

/**
 * Manages the device's eyeprint enrolment.
 */
public final class EyeprintManager
{
	private EyeprintManager()
	{
	}

	/**
	 * Removes the eyeprint enrolment: the eyeprint vault, the alternate credential id kept in the
	 * file named by "eyeprint_id", and that id; username login becomes the preferred mode when
	 * eyeprint was.
	 */
	public static void unenroll()
	{
		VaultFactory.getVault(EyeprintVault.class).deleteVault();
		final String eyeprintId = PreferencesStore.getString("eyeprint_id");
		if (FileUtils.isValidName(eyeprintId))
		{
			new FileUtils(eyeprintId).remove("AlternateCredentialID");
		}
		PreferencesStore.remove("eyeprint_id");
		if ("eyeprint_login".equals(PreferencesStore.getString("preferred_login_mode")))
		{
			PreferencesStore.putString("preferred_login_mode", "username_login");
		}
	}
}
