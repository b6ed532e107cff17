package com.banking.activities.fragment;

import android.view.View;

final class EyeprintSettingsToggleListener implements View.OnClickListener {
    final EyeprintSettingsFragment fragment;

    EyeprintSettingsToggleListener(EyeprintSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // When access$3200 returns false, alert 7003 is shown and access$2700 is not called.
        if (!EyeprintSettingsFragment.access$3200())
            fragment.showAlert(7003);
        else
            EyeprintSettingsFragment.access$2700(fragment);
    }
}
