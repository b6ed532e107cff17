/*
 * Shows or hides the first address line error while the user types, but only when the fragment's
 * payeeMode is 6. In any other mode the error view keeps its current state and only the form check
 * runs.
 */
package com.banking.activities.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.ifs.banking.fiid3958.R;

final class AddressLine1Watcher implements TextWatcher {

    View errorContainer;
    TextView errorText;
    final AddPayeeFragment fragment;

    AddressLine1Watcher(AddPayeeFragment fragment) {
        this.fragment = fragment;
        this.errorContainer = fragment.findView(R.id.payee_address1_error_container);
        this.errorText = (TextView)fragment.findView(R.id.payee_address1_error_text);
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // The check reads the fragment's address1Input rather than the editable passed in, so it
        // gives the right result only while this watcher is attached to that field.
        if(TextUtils.isEmpty(this.fragment.address1Input.getText()) && this.fragment.payeeMode == 6) {
            this.errorContainer.setVisibility(View.VISIBLE);
            this.errorText.setText(R.string.addPayee_empty_address);
        }
        else if(this.fragment.payeeMode == 6) {
            this.errorContainer.setVisibility(View.GONE);
        }

        // Form validation runs in every mode, even when no error view changed.
        this.fragment.validateForm();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
