package com.banking.activities.fragment;

import android.view.View;

final class EyeprintSettingsToggleListener implements View.OnClickListener {
    final EyeprintSettingsFragment fragment;

    EyeprintSettingsToggleListener(EyeprintSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // When isSessionLoggedIn returns false, alert 7003 is shown and onEnableClicked is not called.
        if (!EyeprintSettingsFragment.isSessionLoggedIn())
            fragment.showDialog(7003);
        else
            EyeprintSettingsFragment.onEnableClicked(fragment);
    }
}
