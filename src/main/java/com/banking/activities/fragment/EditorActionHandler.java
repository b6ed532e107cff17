/*
 * Listens on the amount field of PushNotificationConditionEditorFragment for three end-of-edit
 * signals. Each one passes the field's current text to applyEditorValue on fragmentRef. None of
 * the handlers consume the event, so the platform's default handling still runs.
 */
package com.banking.activities.fragment;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.banking.components.EditTextKeyListener;

/**
 * Commits the amount text to the fragment through applyEditorValue whenever editing ends: focus loss,
 * an editor action, or a back-key release.
 */
final class EditorActionHandler implements View.OnFocusChangeListener, TextView.OnEditorActionListener, EditTextKeyListener {
    /**
     * All three handlers send the text to this reference; owner is kept but not called here.
     */
    private final PushNotificationConditionEditorFragment fragmentRef;
    final PushNotificationConditionEditorFragment owner;

    public EditorActionHandler(PushNotificationConditionEditorFragment pushNotificationConditionEditorFragment, PushNotificationConditionEditorFragment fragment) {
        this.owner = pushNotificationConditionEditorFragment;
        this.fragmentRef = fragment;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Commits only when focus leaves the field. v is cast to TextView, so this listener must
        // be set on a text view.
        if (!hasFocus) {
            String cleanAmt = ((TextView) v).getText().toString();
            this.fragmentRef.applyEditorValue(cleanAmt);
        }
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (v == null) {
            return false;
        }
        String cleanAmt = v.getText().toString();
        this.fragmentRef.applyEditorValue(cleanAmt);
        // Returning false lets the default editor action, such as closing the keyboard, still
        // happen.
        return false;
    }

    // Commits the amount when the back key is released while editing.
    @Override
    public final boolean onKeyPreIme(EditText v, KeyEvent event) {
        // Matches only a back key release; the key-down event and other keys are ignored.
        if (!(v == null || event == null || event.getKeyCode() != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP)) {
            String cleanAmt = v.getText().toString();
            this.fragmentRef.applyEditorValue(cleanAmt);
        }
        // Not consuming the event lets the back key still close the keyboard.
        return false;
    }
}
