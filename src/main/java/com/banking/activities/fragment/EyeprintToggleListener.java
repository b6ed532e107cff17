/*
 * Handles the settings eyeprint switch. It stores the checked state as the session's clear-keys
 * flag and, when switched off, unenrolls the eyeprint.
 */
package com.banking.activities.fragment;

import android.widget.CompoundButton;

import com.banking.biometrics.EyeprintManager;
import com.banking.security.CryptoUtils;
import com.banking.session.AppSession;
import com.banking.utils.PreferencesStore;

final class EyeprintToggleListener implements CompoundButton.OnCheckedChangeListener {

	final SettingsFragment fragment;

	EyeprintToggleListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		AppSession.getInstance();
		AppSession.setClearKeys(isChecked);
		// Unenrolling needs all three conditions: the switch is unchecked, an eyeprint_id is
		// stored, and that id equals the current vault key hash. Otherwise only the flag changes.
		if(!isChecked && PreferencesStore.contains("eyeprint_id") && CryptoUtils.getVaultKeyHash()
				.equals(PreferencesStore.getString("eyeprint_id"))) {
			EyeprintManager.unenroll();
		}
	}
}
