/*
 * When Enter is pressed, runs a LocationFragment search with the text field's contents and hides
 * the soft keyboard. Every path returns false, so the event is never marked as consumed.
 */
package com.banking.activities.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public final class SearchEditorActionListener
    implements android.widget.TextView.OnEditorActionListener
{

    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event)
    {
        try
        {
            // Other keys fall through without a search and without hiding the keyboard.
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
            {
                fragment.searchLocations(view.getText().toString());
                ((InputMethodManager)fragment.getSystemService("input_method")).hideSoftInputFromWindow(fragment.getActivity().getWindow().getDecorView().getWindowToken(), 0);
            }
            return false;
        }
        catch (Exception exception)
        {
            // If reading the key code throws, for example when no KeyEvent is passed, the search
            // still runs with the current text and the keyboard is hidden below.
            fragment.searchLocations(view.getText().toString());
        }
        ((InputMethodManager)fragment.getSystemService("input_method")).hideSoftInputFromWindow(fragment.getActivity().getWindow().getDecorView().getWindowToken(), 0);
        return false;
    }

    final LocationFragment fragment;

    public SearchEditorActionListener(LocationFragment fragment)
    {
        this.fragment = fragment;
    }
}
