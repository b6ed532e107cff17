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
        // If access$3300 is false, the switch picks alert 7008 or 7003. Otherwise, checking calls
        // access$2900 unless eyeprint is already preferred (7006). Unchecking calls access$2700.
        if (!EyeprintSettingsFragment.access$3300())
            if (fragment.eyeprintSwitch.isChecked()) {
                AppUtils.logDebug();
                fragment.showAlert(7008);
            } else {
				fragment.showAlert(7003);
            }
        else if (fragment.eyeprintSwitch.isChecked()) {
            String s = PreferencesStore.getString("preferred_login_mode");
            if (EyeprintSettingsFragment.access$3400() && !"eyeprint_login".equals(s))
                EyeprintSettingsFragment.access$2900(fragment);
            else if (EyeprintSettingsFragment.access$3400() && "eyeprint_login".equals(s))
                fragment.showAlert(7006);
            else
				fragment.showAlert(7008);
        } else {
            EyeprintSettingsFragment.access$2700(fragment);
        }
    }
}
