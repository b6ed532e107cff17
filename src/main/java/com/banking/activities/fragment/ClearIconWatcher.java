/*
 * A text watcher tied to one edit field that strips all four compound drawables from that field
 * after every edit, so any icon set earlier goes away once the text changes.
 */
package com.banking.activities.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

final class ClearIconWatcher implements TextWatcher
{
    final FieldEntryFragment fragment;

    /**
     * The field whose drawables are cleared; afterTextChanged acts on it rather than on the
     * Editable it is given.
     */
    private final EditText editText;

    public ClearIconWatcher(final FieldEntryFragment fragment,
            final EditText editText)
    {
        this.fragment = fragment;

        this.editText = editText;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after)
    {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count)
    {
    }

    @Override
    public final void afterTextChanged(Editable s)
    {
        // Remove any icon shown in the field once its text changes.
        editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }
}
