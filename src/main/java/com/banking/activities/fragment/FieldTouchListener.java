/*
 * Passes the field's name to the fragment when a press begins on the field, but only while the
 * fragment's interactive flag is set.
 */
package com.banking.activities.fragment;

import android.view.MotionEvent;
import android.view.View;

final class FieldTouchListener implements View.OnTouchListener
{
    final FieldEntryFragment fragment;

    private final String fieldName;

    public FieldTouchListener(final FieldEntryFragment fragment,
            String fieldName)
    {
        this.fragment = fragment;
        this.fieldName = fieldName;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            if (fragment.interactive)
            {
                fragment.onFieldTouched(fieldName);
            }
        }

        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
