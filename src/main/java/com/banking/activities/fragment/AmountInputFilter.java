/*
 * Input filter for the amount field. It rebuilds the text as it would look after the edit and
 * drops the change unless the result is one to four digits.
 */
package com.banking.activities.fragment;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class AmountInputFilter implements InputFilter {
    Pattern mPattern;
    final PushNotificationConditionEditorFragment owner;

    public AmountInputFilter(PushNotificationConditionEditorFragment pushNotificationConditionEditorFragment) {
        this.owner = pushNotificationConditionEditorFragment;
        // matches() must cover the whole string, so the ^ anchor plus {1,4} allows exactly 1 to 4
        // digits.
        this.mPattern = Pattern.compile("^\\d{1,4}");
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence before = dest.subSequence(0, dstart);
        CharSequence inserted = source.subSequence(start, end);
        CharSequence result = TextUtils.concat(new CharSequence[]{before, inserted, dest.subSequence(dend, dest.length())});
        // Characters other than digits and dots are removed before matching, so they don't count
        // toward the limit. A dot stays and makes the match fail: "12" plus "." gives "12.", which
        // is rejected.
        Matcher matcher = this.mPattern.matcher(result.toString().replaceAll("[^0-9.]", ""));
        // Returning "" discards the inserted text; null keeps the edit as typed. Example: "123"
        // plus "4" passes, then "5" gives "12345" and is rejected.
        return !matcher.matches() ? "" : null;
    }
}
