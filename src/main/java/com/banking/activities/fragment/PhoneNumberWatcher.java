/*
 * Validates the payee phone field when payeeMode is 6. One message is shown both for a required
 * field left empty and for text that is not ten digits in an accepted layout. Form validation then
 * runs again in every mode.
 */
package com.banking.activities.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.ifs.banking.fiid3958.R;

final class PhoneNumberWatcher implements TextWatcher {

    View errorContainer;
    TextView errorText;
    final AddPayeeFragment fragment;

    PhoneNumberWatcher(AddPayeeFragment fragment) {
        this.fragment = fragment;
        this.errorContainer = fragment.findView(R.id.payee_phone_error_container);
        this.errorText = (TextView)fragment.findView(R.id.payee_phone_error_text);
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // A lone leading "1" is cleared from the field
        if(editable.toString().equalsIgnoreCase("1") && 1 == editable.length()) {
            // Setting the text re-enters this watcher with an empty value before the checks below
            // run for this call.
            this.fragment.phoneInput.setText("");
        }

        // Empty text is an error only when phoneRequired is set; otherwise empty text falls
        // through and the error is hidden in mode 6.
        if(this.fragment.phoneRequired && TextUtils.isEmpty(editable.toString()) && this.fragment.payeeMode == 6) {
            this.errorContainer.setVisibility(View.VISIBLE);
            this.errorText.setText(R.string.addPayee_empty_phone);
        }
        else if(!editable.toString().matches("[(]?\\d{3}[)]?\\s?-?\\s?\\d{3}\\s?-?\\s?\\d{4}") && !TextUtils.isEmpty(editable.toString()) && this.fragment.payeeMode == 6) {
            this.errorContainer.setVisibility(View.VISIBLE);
            this.errorText.setText(R.string.addPayee_empty_phone);
        }
        else if(this.fragment.payeeMode == 6) {
            this.errorContainer.setVisibility(View.GONE);
        }

        this.fragment.validateForm();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
