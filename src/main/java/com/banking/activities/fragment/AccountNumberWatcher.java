/*
 * Validates the payee account number field on every change. It compares the field with the
 * fragment's confirm-account field and shows or hides the two error containers, then asks the
 * fragment to re-check the whole form. The confirm watcher makes the same comparison from the
 * other side, so the no-match message can appear under either field depending on which one was
 * edited last.
 */
package com.banking.activities.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.ifs.banking.fiid3958.R;

final class AccountNumberWatcher implements TextWatcher {

    View accountErrorContainer;
    TextView accountErrorText;
    View confirmErrorContainer;
    final AddPayeeFragment fragment;

    AccountNumberWatcher(AddPayeeFragment fragment) {
        this.fragment = fragment;
        // The error views are looked up once here, so the fragment's layout must already hold
        // these ids when the watcher is built.
        this.accountErrorContainer = fragment.findView(R.id.account_error_container);
        this.confirmErrorContainer = fragment.findView(R.id.confaccount_error_container);
        this.accountErrorText = (TextView)fragment.findView(R.id.account_error_text);
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String confirmText = this.fragment.confirmAccountNumberInput.getText().toString();
        // An empty field is an error only when payeeMode is 2 or 3. In other modes empty text
        // falls through to the match check, where an empty confirm field means no error.
        if(TextUtils.isEmpty(editable.toString()) && (this.fragment.payeeMode == 2 || this.fragment.payeeMode == 3)) {
            this.accountErrorContainer.setVisibility(View.VISIBLE);
            this.accountErrorText.setText(R.string.addPayee_emtpy_accountnumber);
        }
        else if(!TextUtils.isEmpty(confirmText) && !confirmText.equalsIgnoreCase(editable.toString())) {
            this.accountErrorContainer.setVisibility(View.VISIBLE);
            this.accountErrorText.setText(R.string.addPayee_accountnumber_nomatch);
        }
        else {
            // Hiding both containers also clears a mismatch error shown under the confirm field
            // once this edit makes the two fields agree.
            this.accountErrorContainer.setVisibility(View.GONE);
            this.confirmErrorContainer.setVisibility(View.GONE);
            this.fragment.findView(R.id.confaccount_error_container).setVisibility(View.GONE);
        }

        // This runs on every branch, so form validity follows each keystroke.
        this.fragment.validateForm();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
