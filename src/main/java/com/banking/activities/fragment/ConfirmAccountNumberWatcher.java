/*
 * Checks the confirm-account field against the account number field on each change. On a mismatch
 * it shows the no-match message under the confirm field; otherwise it clears both error
 * containers. It then re-validates the form, mirroring the account number watcher.
 */
package com.banking.activities.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.ifs.banking.fiid3958.R;

final class ConfirmAccountNumberWatcher implements TextWatcher {

    View accountErrorContainer;
    View confirmErrorContainer;
    TextView confirmErrorText;
    final AddPayeeFragment fragment;

    ConfirmAccountNumberWatcher(AddPayeeFragment fragment) {
        this.fragment = fragment;
        this.confirmErrorContainer = fragment.findView(R.id.confaccount_error_container);
        this.accountErrorContainer = fragment.findView(R.id.account_error_container);
        this.confirmErrorText = (TextView)fragment.findView(R.id.confaccount_error_text);
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String accountText = this.fragment.accountNumberInput.getText().toString();
        // An empty account field, or a match that ignores case such as "ab12" against "AB12",
        // clears both containers, and this also hides any error the account field was showing.
        if(accountText.length() <= 0 || accountText.equalsIgnoreCase(editable.toString())) {
            this.confirmErrorContainer.setVisibility(View.GONE);
            this.accountErrorContainer.setVisibility(View.GONE);
            this.fragment.findView(R.id.confaccount_error_container).setVisibility(View.GONE);
        }
        else {
            // On a mismatch only the confirm container is shown; the account container keeps
            // whatever state its own watcher set.
            this.confirmErrorContainer.setVisibility(View.VISIBLE);
            this.confirmErrorText.setText(R.string.addPayee_accountnumber_nomatch);
        }

        // Form validation runs after either branch.
        this.fragment.validateForm();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
