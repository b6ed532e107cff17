/*
 * Copies each change of the save-user-id switch into LoginFragment.saveUserId, which performLogin
 * reads to decide whether the entered user name is stored.
 */
package com.banking.activities.fragment;

import android.widget.CompoundButton;

final class SaveUserIdCheckListener implements CompoundButton.OnCheckedChangeListener {

    final LoginFragment loginFragment;

    SaveUserIdCheckListener(LoginFragment loginFragment) {

        this.loginFragment = loginFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        loginFragment.saveUserId = isChecked;
	}
}
