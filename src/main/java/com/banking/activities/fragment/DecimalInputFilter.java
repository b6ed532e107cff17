package com.banking.activities.fragment;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Rejects any edit whose resulting text is not up to five digits, optionally followed by a dot and
 * up to two decimals: the decimal counterpart of AmountInputFilter.
 */
final class DecimalInputFilter implements InputFilter {
    final Pattern mPattern;

    public DecimalInputFilter(PushNotificationConditionEditorFragment owner) {
        this.mPattern = Pattern.compile("\\d{0,5}(\\.\\d{0,2})?");
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence result = TextUtils.concat(dest.subSequence(0, dstart), source.subSequence(start, end),
                dest.subSequence(dend, dest.length()));
        // Returning "" drops the inserted text; null keeps the edit as typed.
        return this.mPattern.matcher(result).matches() ? null : "";
    }
}
