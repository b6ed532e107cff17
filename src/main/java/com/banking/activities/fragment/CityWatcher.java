/*
 * Shows or hides the city error as the city field changes, but only when payeeMode is 6, and
 * re-runs form validation in every mode.
 */
package com.banking.activities.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.ifs.banking.fiid3958.R;

final class CityWatcher implements TextWatcher {

    View errorContainer;
    TextView errorText;
    final AddPayeeFragment fragment;

    CityWatcher(AddPayeeFragment fragment) {
        this.fragment = fragment;
        this.errorContainer = fragment.findView(R.id.payee_city_error_container);
        this.errorText = (TextView)fragment.findView(R.id.payee_city_error_text);
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Unlike the address watcher, this checks the edited text itself. In mode 6 an empty value
        // shows the empty-city message, and any non-empty value hides it.
        if(TextUtils.isEmpty(editable.toString()) && this.fragment.payeeMode == 6) {
            this.errorContainer.setVisibility(View.VISIBLE);
            this.errorText.setText(R.string.addPayee_empty_city);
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
