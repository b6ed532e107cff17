/*
 * Formats and validates the payee ZIP code as it is typed. beforeTextChanged notes when a single
 * hyphen is about to be deleted with no selection. afterTextChanged then also removes the
 * neighbouring digit, inserts a hyphen once a sixth character appears, and checks the text against
 * a five-digit or ZIP+4 form. The updatingZip flag stops the watcher from reacting to its own
 * edits.
 */
package com.banking.activities.fragment;

import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.ifs.banking.fiid3958.R;

final class ZipCodeWatcher implements TextWatcher {

    private boolean cursorAfterHyphen;
    View errorContainer;
    TextView errorText;
    final AddPayeeFragment fragment;
    /**
     * Set only for a one-character hyphen deletion; hyphenPosition holds the hyphen's index and
     * cursorAfterHyphen whether the caret sat just after it.
     */
    private boolean hyphenPending;
    private int hyphenPosition;
    private boolean updatingZip;

    ZipCodeWatcher(AddPayeeFragment fragment) {
        this.fragment = fragment;
        this.errorContainer = fragment.findView(R.id.payee_zipcode_error_container);
        this.errorText = (TextView)fragment.findView(R.id.payee_zipcode_error_text);
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // The edits below call back into this watcher, and this guard returns from those nested
        // calls at once.
        if(this.updatingZip) {
            return;
        }

        this.updatingZip = true;
        // A deleted hyphen also takes the neighbouring digit with it
        if(this.hyphenPending && this.hyphenPosition > 0) {
            // Example: with "12345-6789" and the caret after the hyphen, backspace gives start 5
            // and "123456789". Deleting index 4 then removes the "5", leaving "12346789".
            if(this.cursorAfterHyphen) {
                if(this.hyphenPosition - 1 < s.length()) {
                    s.delete(this.hyphenPosition - 1, this.hyphenPosition);
                }
            }
            else if(this.hyphenPosition < s.length()) {
                s.delete(this.hyphenPosition, this.hyphenPosition + 1);
            }
        }

        // Insert the ZIP+4 separator once a sixth digit is typed
        if(s.length() == 6 && s.toString().indexOf("-", 0) == -1) {
            s.insert(5, "-");
        }

        // The flag is cleared before the view updates, which do not edit s.
        this.updatingZip = false;
        // In payeeMode 3 the billing ZIP error views replace the ones found at construction, and
        // they stay replaced for all later calls.
        if(this.fragment.payeeMode == 3) {
            this.errorContainer = this.fragment.findView(R.id.billingzipcode_error_container);
            this.errorText = (TextView)this.fragment.findView(R.id.billingzipcode_error_text);
        }

        if(!TextUtils.isEmpty(s.toString())) {
            // "12345" and "12345-6789" pass; "12345-6" shows the error until all four extra digits
            // are typed.
            if(s.toString().matches("\\d{5}(-\\d{4})?")) {
                this.errorContainer.setVisibility(View.GONE);
            }
            else {
                this.errorContainer.setVisibility(View.VISIBLE);
                this.errorText.setText(R.string.addPayee_empty_zipcode);
            }
        }
        else if(this.fragment.payeeMode == 6 || this.fragment.payeeMode == 3) {
            this.errorContainer.setVisibility(View.VISIBLE);
            this.errorText.setText(R.string.addPayee_empty_zipcode);
        }

        this.fragment.validateForm();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if(this.updatingZip) {
            return;
        }

        int selectionStart = Selection.getSelectionStart(s);
        int selectionEnd = Selection.getSelectionEnd(s);
        // The length check above 1 keeps a lone "-" out of this case. Any other change resets the
        // pending flag, so a stale position is never reused.
        if(s.length() > 1 && count == 1 && (after == 0) && s.charAt(start) == '-' && selectionStart == selectionEnd) {
            this.hyphenPending = true;
            this.hyphenPosition = start;
            if(selectionStart == start + 1) {
                this.cursorAfterHyphen = true;
            }
            else {
                this.cursorAfterHyphen = false;
            }
        }
        else {
            this.hyphenPending = false;
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
