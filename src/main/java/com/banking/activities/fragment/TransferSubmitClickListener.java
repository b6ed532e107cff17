/*
 * Handles the transfer submit button: it tracks the tap, hides the keyboard and, when the fragment
 * reports a valid amount, stores a plain numeric copy of that amount and opens the transfer
 * summary dialog.
 */
package com.banking.activities.fragment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.banking.analytics.Analytics;
import com.banking.analytics.AnalyticsEvent;
import com.banking.utils.AppUtils;

final class TransferSubmitClickListener implements View.OnClickListener {

    final TransferFragment fragment;

    TransferSubmitClickListener(TransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The event is tracked on every tap, even when the amount is invalid and no dialog opens.
        Analytics.track(AnalyticsEvent.MAKE_TRANSFER);
        ((InputMethodManager) this.fragment.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
            this.fragment.amountInput.getWindowToken(), 0);
        // With "$" as the symbol, "$1,250.00" is stored as "1250.00" before the summary dialog shows.
        if(this.fragment.isValidAmount()) {
            // Strip the currency symbol and grouping separators before submitting
            this.fragment.transferAmount = this.fragment.amountInput.getText().toString()
                .replace(AppUtils.getCurrencySymbol(), "").replace(",", "").trim();
            // An invalid amount leaves transferAmount unchanged, so it keeps any earlier value.
            this.fragment.showDialog(TransferFragment.TRANSFER_SUMMARY_DIALOG);
        }
    }
}
