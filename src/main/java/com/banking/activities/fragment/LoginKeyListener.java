package com.banking.activities.fragment;

import android.view.KeyEvent;
import android.view.View;

final class LoginKeyListener implements View.OnKeyListener {

    final LoginFragment loginFragment;

    LoginKeyListener(LoginFragment loginFragment) {

        this.loginFragment = loginFragment;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Enter is always consumed. A login starts only when none is in progress.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (!LoginFragment.loginInProgress) {
                loginFragment.performLogin();
            }
            return true;
        }
        return false;
    }
}
