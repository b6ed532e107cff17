/*
 * Handles the keyboard's Next action for the field the fragment marks as active: it hides the
 * keyboard, drops focus, and then tells the fragment that entry is done.
 */
package com.banking.activities.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class EditorDoneListener implements TextView.OnEditorActionListener
{

    final FieldEntryFragment fragment;

    EditorDoneListener(final FieldEntryFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(final TextView v, final int actionId,
            final KeyEvent event)
    {
        boolean handled = false;

        // Tags are compared by reference, so the view must carry the same object held in
        // activeTag; any other view or action returns false unhandled.
        if ((fragment.activeTag == v.getTag()) && (EditorInfo.IME_ACTION_NEXT == actionId))
        {
            fragment.hideKeyboard();

            v.clearFocus();

            fragment.onEditorDone();

            handled = true;
        }

        return handled;
    }
}
