/*
 * Click handler for the eyeprint settings switch. It picks an action from the session login state,
 * the switch's checked state, device enrollment and the stored preferred login mode. The result is
 * an alert id for showDialog, a credential deletion or onEnableClicked.
 */
package com.banking.activities.fragment;

import android.view.View;

import com.banking.utils.AppUtils;
import com.banking.utils.PreferencesStore;

final class EyeprintSettingsCheckedListener implements View.OnClickListener {
    final EyeprintSettingsFragment fragment;

    EyeprintSettingsCheckedListener(EyeprintSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // If isUserLogged is false, the switch picks alert 7008 or 7003. Otherwise, checking calls
        // deleteEyeprintCredential unless eyeprint is already preferred (7006). Unchecking calls
        // onEnableClicked.
        if (!EyeprintSettingsFragment.isUserLogged())
            if (fragment.eyeprintSwitch.isChecked()) {
                AppUtils.logDebug();
                fragment.showDialog(7008);
            } else {
				fragment.showDialog(7003);
            }
        else if (fragment.eyeprintSwitch.isChecked()) {
            // The preference is read once, so both enrollment branches compare against the same
            // value.
            String preferredLoginMode = PreferencesStore.getString("preferred_login_mode");
            // The literal sits on the left, so a missing (null) preference counts as not eyeprint.
            // Enrolled with any other mode deletes the credential. Enrolled with eyeprint
            // preferred shows 7006. Not enrolled shows 7008.
            if (EyeprintSettingsFragment.isEnrolledOnDevice() && !"eyeprint_login".equals(preferredLoginMode))
                EyeprintSettingsFragment.deleteEyeprintCredential(fragment);
            else if (EyeprintSettingsFragment.isEnrolledOnDevice() && "eyeprint_login".equals(preferredLoginMode))
                fragment.showDialog(7006);
            else
				fragment.showDialog(7008);
        } else {
            EyeprintSettingsFragment.onEnableClicked(fragment);
        }
    }
}
