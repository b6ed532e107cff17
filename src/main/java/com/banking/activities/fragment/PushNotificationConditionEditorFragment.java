/*
 * Hosts an inline editor for the value of one push notification subscription condition, hidden
 * until an EditSubscriptionConditionEvent arrives while active is true. That event fills the
 * panel, sets numeric input and a filter for threshold conditions, and hands focus and editor
 * actions to an EditorActionHandler. Committing, through applyEditorValue or a
 * CloseSubscriptionConditionEditorEvent, posts SubscriptionSaveEvent when the value is non-empty
 * and differs from the current one, and SubscriptionRemoveEvent otherwise. clearEditor then hides
 * the panel and drops the subscription. An unsaved edit survives a pause or recreation as
 * pendingValue, which the next edit event puts back in the field.
 */
package com.banking.activities.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.banking.components.EditTextWithEventListener;
import com.banking.controller.TabFragment;
import com.banking.events.CloseSubscriptionConditionEditorEvent;
import com.banking.events.EditSubscriptionConditionEvent;
import com.banking.events.SubscriptionRemoveEvent;
import com.banking.events.SubscriptionSaveEvent;
import com.banking.notifications.NotificationLabels;
import com.banking.notifications.SubscriptionLink;
import com.banking.notifications.SubscriptionThreshold;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid3958.R;
import com.squareup.otto.Subscribe;

public class PushNotificationConditionEditorFragment extends TabFragment {

    /**
     * Gates onEditSubscriptionCondition: while it is false, edit events are ignored.
     */
    public boolean active;
    private Context context;

    private View conditionEditorLayout;
    private TextView eventTypeText;
    private TextView conditionLabel;
    private EditTextWithEventListener conditionEditor;

    /**
     * The subscription being edited, or null while the panel is closed; clearEditor sets it back
     * to null.
     */
    SubscriptionLink subscription;
    /**
     * An edited value not yet saved or removed, kept across onPause and in the saved state bundle;
     * null when there is none.
     */
    String pendingValue;


    // Saves the subscription when the entered value differs from the current one, otherwise removes it
    void applyEditorValue(String value) {
        // clearEditor's disabling of the field takes its focus, which comes here again with no subscription.
        if (subscription == null) {
            return;
        }
        // The edit is settled here, so any pending value is dropped. Example: with a current value
        // of "100", an entry of "250" is set and saved, while "100" or an empty field removes the
        // subscription.
        pendingValue = null;
        if (!TextUtils.isEmpty(value) && !subscription.condition.getValue().equals(value)) {
            subscription.condition.setValue(value);
            saveSubscription(subscription);
        } else {
            removeSubscription(subscription);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        context = inflater.getContext();

        rootView = inflater.inflate(R.layout.push_notification_condition_editor_layout, container, false);

        conditionEditorLayout = findView(R.id.condition_editor_layout);
        eventTypeText = (TextView) findView(R.id.event_type_text);
        conditionLabel = (TextView) findView(R.id.condition_label);
        conditionEditor = (EditTextWithEventListener) findView(R.id.condition_editor);

        // Cleared on each new view; onActivityCreated runs afterwards and may restore a saved
        // value.
        pendingValue = null;

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The panel starts hidden and only an edit event opens it.
        conditionEditorLayout.setVisibility(View.GONE);

        if (null != savedInstanceState) {

            pendingValue = savedInstanceState
                    .getString("LOCAL_EDITOR_VALUE_KEY");
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only a non-empty pending value is written, so on restore a missing key reads as null.
        if (!TextUtils.isEmpty(pendingValue)) {
            outState.putString("LOCAL_EDITOR_VALUE_KEY", pendingValue);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Bus events reach this fragment only between here and onPause.
        AppUtils.getBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        AppUtils.getBus().unregister(this);

        // Hides the keyboard before the panel closes.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(conditionEditor.getWindowToken(), 0);

        // A non-empty value that differs from the current one is kept as pending; otherwise
        // nothing is kept. clearEditor below then closes the panel without posting a save or a
        // removal.
        if (null != conditionEditor && null != subscription) {

            String editorValue = conditionEditor.getText().toString();
            if (!TextUtils.isEmpty(editorValue) &&
                    !subscription.condition.getValue().equals(editorValue)) {
                pendingValue = editorValue;
            } else {
                pendingValue = null;
            }
        }

        clearEditor();
    }

    @Override
    public final boolean onBackPressed() {
        return false;
    }

    @Override
    protected final Dialog createDialog(int dialogId) {
        return null;
    }

    @Subscribe
    public void onEditSubscriptionCondition(EditSubscriptionConditionEvent event) {

        SubscriptionLink subscription = event.subscription;

        if (active) {
            this.subscription = subscription;

            conditionEditorLayout.setVisibility(View.VISIBLE);
            eventTypeText.setText(NotificationLabels.getEventTypeText(subscription.eventType, context));

            String label = NotificationLabels.getConditionLabel(subscription.eventType, context);
            if(!TextUtils.isEmpty(label)){
                conditionLabel.setVisibility(View.VISIBLE);
                conditionLabel.setText(label);
            }else{
                conditionLabel.setVisibility(View.GONE);
            }

            EditorActionHandler handler = new EditorActionHandler(this, this);

            // Threshold conditions get numeric input: decimals with a DecimalInputFilter when
            // isDecimal is true, otherwise whole numbers with an AmountInputFilter.
            if (this.subscription.condition instanceof SubscriptionThreshold) {
                if (((SubscriptionThreshold)this.subscription.condition).isDecimal()) {
                    conditionEditor.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    conditionEditor.setFilters(new InputFilter[] { new DecimalInputFilter(this) });
                }
                else {
                    conditionEditor.setInputType(InputType.TYPE_CLASS_NUMBER);
                    conditionEditor.setFilters(new InputFilter[] { new AmountInputFilter(this) });
                }
            }

            // Commas are stripped for display, so "1,000" appears as "1000". A pending value that
            // differs from that replaces it.
            String currentValue = subscription.condition.getValue().replace(",", "");
            if (!TextUtils.isEmpty(pendingValue) && !pendingValue.equals(currentValue)) {
                currentValue = pendingValue;
            }

            conditionEditor.setText(currentValue);
            conditionEditor.setEnabled(true);
            conditionEditor.setFocusable(true);
            conditionEditor.setOnFocusChangeListener(handler);
            conditionEditor.setOnEditorActionListener(handler);
            conditionEditor.setEventListener(handler);

            // Focus, the forced keyboard and a cursor after the last character let typing continue
            // at the end of the value.
            conditionEditor.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            conditionEditor.setSelection(conditionEditor.getText().toString().length());

            // One description combining the event type, label and value is set on the panel and on
            // both labels.
            String accessibilityText = AppUtils.formatString(R.string.notifications_accessibility_editor,
                    new Object[]{eventTypeText.getText(), conditionLabel.getText(), conditionEditor.getText()});
            conditionEditorLayout.setContentDescription(accessibilityText);
            eventTypeText.setContentDescription(accessibilityText);
            conditionLabel.setContentDescription(accessibilityText);
        }
    }

    @Subscribe
    public void onCloseSubscriptionConditionEditorEvent(CloseSubscriptionConditionEditorEvent event) {

        // Settles the open subscription with the same rule as applyEditorValue. clearEditor runs
        // even when no subscription is open, so the panel ends up hidden either way.
        if (null != subscription) {
            pendingValue = null;
            String value = conditionEditor.getText().toString();
            if (TextUtils.isEmpty(value) ||
                    subscription.condition.getValue().equals(value)) {
                removeSubscription(subscription);
            } else {

                subscription.condition.setValue(value);
                saveSubscription(subscription);
            }
        }

        clearEditor();
    }

    private void saveSubscription(final SubscriptionLink subscription) {
        // Each post is followed by clearEditor, so the panel closes once the subscription is
        // handed off.
        AppUtils.getBus().post(new SubscriptionSaveEvent(subscription));

        clearEditor();
    }

    private void removeSubscription(final SubscriptionLink subscription) {
        AppUtils.getBus().post(new SubscriptionRemoveEvent(subscription));

        clearEditor();
    }

    private void clearEditor() {
        // The subscription is nulled while the handler is still attached, and the field is then
        // disabled; the focus callback that disabling causes finds the null and returns early.
        subscription = null;
        eventTypeText.setText("");
        conditionLabel.setText("");
        conditionEditor.setText("");
        conditionEditor.setEnabled(false);
        conditionEditor.setOnFocusChangeListener(null);
        conditionEditor.setOnEditorActionListener(null);
        conditionEditor.setEventListener(null);

        conditionEditorLayout.setVisibility(View.GONE);
    }
}
