/*
 * Runs a password change screen where the user enters the current password, a new one and its
 * confirmation, and the submit button depends on what was typed. Password rules come from
 * CredentialConfiguration. loadPasswordRules keeps each validator whose pattern compiles and whose
 * label is non-empty, and adds one checkmark row for each validator it keeps, in the same order.
 * The rule checks and updateSubmitState share the two rule flags, and they are run again directly
 * after a restore. When no configuration is loaded, onResume starts UnSecuredConfigService and the
 * reply reloads the rules through handleMessage. Both the back confirmation and the 1013 error
 * alert are handed an ExitToLoginScreenEvent, the type onCancelPasswordReset subscribes to while
 * the fragment is on the bus between onResume and onPause.
 */
package com.banking.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.activities.LoginActivity;
import com.banking.activities.fragment.dialog.AlertDialogFragment;
import com.banking.activities.fragment.dialog.ConfirmationDialogFragment;
import com.banking.config.ConfigLoader;
import com.banking.events.ExitToLoginScreenEvent;
import com.banking.listeners.MessageListener;
import com.banking.listeners.PasswordChangeListener;
import com.banking.model.JSON.LocalizationLabel;
import com.banking.model.JSON.fiConfiguration.CredentialConfiguration;
import com.banking.model.datacontainer.ErrorDataContainer;
import com.banking.services.UnSecuredConfigService;
import com.banking.session.AppSession;
import com.banking.utils.CredentialStore;
import com.banking.utils.AppUtils;
import com.banking.utils.ServiceKeys;
import com.ifs.banking.fiid3958.R;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class PasswordResetFragment extends BaseDialogFragment implements PasswordChangeListener, MessageListener {

    /**
     * Bundle keys under which onSaveInstanceState stores the three fields' text and the request
     * flag; onCreateView reads them back on recreation.
     */
    private static final String PASSWORD_FIELD_KEY = "PASSWORD_FIELD_KEY";
    private static final String PASSWORD_FIELD_CONFIRMATION_KEY = "PASSWORD_FIELD_CONFIRMATION_KEY";
    private static final String CURRENT_PASSWORD_FIELD_KEY = "CURRENT_PASSWORD_FIELD_KEY";
    private static final String UNSECURE_CONFIG_CALL_KEY = "UNSECURE_CONFIG_CALL_KEY";

    /**
     * Set only by checkNewPasswordRules while validators exist: true when every active pattern is
     * found in the new password.
     */
    private boolean newPasswordRulesMet = false;
    private boolean confirmationRulesMet = false;
    /**
     * Set when onResume starts the configuration service; onResume checks it so that resuming
     * again while the request is out does not start another.
     */
    private boolean unsecureConfigRequested = false;
    EditText currentPasswordInput;
    EditText newPasswordInput;
    private EditText confirmationInput;
    private Button confirmButton;
    LinearLayout passwordRulesLayout;
    TextView mismatchText;
    /**
     * passwordValidators holds every validator in the configuration, and activeValidators holds
     * those that passed loadPasswordRules, in configuration order; both stay null until a
     * configuration is loaded.
     */
    List<CredentialConfiguration.PasswordValidator> passwordValidators;
    List<CredentialConfiguration.PasswordValidator> activeValidators;
    private CredentialConfiguration credentialConfiguration;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the window opens, so it appears only after the user
        // taps a field.
        this.setViewState(View.VISIBLE);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = getThemedInflater(inflater).inflate(R.layout.password_reset_fragment, null);

        currentPasswordInput = (EditText) this.rootView.findViewById(R.id.input_current_password);
        // Each field gets its own PasswordFieldWatcher from createPasswordWatcher, and the new and
        // confirmation fields also get a dedicated watcher bound to this fragment.
        currentPasswordInput.addTextChangedListener(createPasswordWatcher());

        newPasswordInput = (EditText) this.rootView.findViewById(R.id.input_new_password);
        newPasswordInput.addTextChangedListener(new NewPasswordWatcher(this));
        newPasswordInput.addTextChangedListener(createPasswordWatcher());

        confirmationInput = (EditText) this.rootView.findViewById(R.id.input_new_password_confirmation);
        confirmationInput.addTextChangedListener(new ConfirmPasswordWatcher(this));
        confirmationInput.addTextChangedListener(createPasswordWatcher());

        ((Button) rootView.findViewById(R.id.button_cancel)).setOnClickListener(new CancelClickListener(this));

        confirmButton = (Button) rootView.findViewById(R.id.button_confirm);
        confirmButton.setOnClickListener(new ConfirmClickListener(this));

        passwordRulesLayout = (LinearLayout) this.rootView.findViewById(R.id.passwordRules);
        mismatchText = (TextView) this.rootView.findViewById(R.id.password_mismatch);

        // Rules load before the restore below because the rule checks index into the rows this
        // step creates.
        loadPasswordRules();

        if(savedInstanceState != null){
            currentPasswordInput.setText(savedInstanceState.getString(CURRENT_PASSWORD_FIELD_KEY));
            newPasswordInput.setText(savedInstanceState.getString(PASSWORD_FIELD_KEY));
            confirmationInput.setText(savedInstanceState.getString(PASSWORD_FIELD_CONFIRMATION_KEY));
            // Restored so that onResume does not start a second config request after recreation.
            // A request still pending reports to this instance instead of the one it replaced.
            unsecureConfigRequested = savedInstanceState.getBoolean(UNSECURE_CONFIG_CALL_KEY);
            if (unsecureConfigRequested && AppSession.getInstance().getListener(ServiceKeys.UNSECURED_CONFIG) != null) {
                AppSession.getInstance().registerListener(ServiceKeys.UNSECURED_CONFIG, this);
            }
            // The checks and updateSubmitState run directly so the checkmarks, both flags and the
            // button match the restored text.
            checkNewPasswordRules(newPasswordInput.getText().toString());
            checkConfirmationRules(confirmationInput.getText().toString());
            updateSubmitState();
        }

        return rootView;
    }

    @Override
    public void onResume() {
        AppUtils.getBus().register(this);
        super.onResume();

        // Runs when either the configuration or its validator list is missing and no request has
        // been made yet. The listener is registered before the service starts, so it is in place
        // for the reply. Dialog 102 stays up until onConfigLoaded dismisses it.
        if((credentialConfiguration == null || passwordValidators == null) && !unsecureConfigRequested){
            AppUtils.logDebug();
            AppSession.getInstance().registerListener(ServiceKeys.UNSECURED_CONFIG, this);
            unsecureConfigRequested = true;
            showDialog(102);
            appContext.startService(new Intent(appContext, UnSecuredConfigService.class));
        }
    }

    private void loadPasswordRules() {
        credentialConfiguration = ConfigLoader.getConfiguration(CredentialConfiguration.class);
        if(credentialConfiguration != null){
            passwordValidators = credentialConfiguration.getPassword().getPasswordValidators();
        }

        if(passwordValidators != null){
            activeValidators = new ArrayList<>();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Each pattern is compiled here only to test it. A pattern that throws
            // PatternSyntaxException, such as an unbalanced "(", is dropped, and so is one whose
            // label text is empty. With three validators where the second fails, rows are built
            // for the first and third only.
            for(int i=0; i<passwordValidators.size(); i++){
                try{
                    Pattern.compile(passwordValidators.get(i).getPattern());
                    if(!passwordValidators.get(i).getLabel().getString().isEmpty()){
                        activeValidators.add(passwordValidators.get(i));
                    }
                }catch(PatternSyntaxException pse){
                    AppUtils.logDebug();
                    AppUtils.logDebug();
                }
            }

            if(activeValidators != null){
                for(int i=0; i<activeValidators.size(); i++){
                    // Rows start with checkmark_off and checkNewPasswordRules switches them by
                    // index. The content description uses the label's string for the app locale.
                    TextView newRowText = new TextView(getActivity());
                    LocalizationLabel ruleLabel = activeValidators.get(i).getLabel();
                    newRowText.setText(ruleLabel.getString());
                    newRowText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkmark_off, 0, 0, 0);
                    newRowText.setCompoundDrawablePadding(10);
                    newRowText.setContentDescription(ruleLabel.getStringForLocale(AppUtils.getLocale()));
                    newRowText.setLayoutParams(params);
                    passwordRulesLayout.addView(newRowText);
                }
                // The rules block is made visible only once it has at least one row.
                if(passwordRulesLayout.getChildCount() > 0){
                    passwordRulesLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Dismisses the dialog that onResume showed, then builds the rules from the configuration that
     * is now available.
     */
    public final void onConfigLoaded(Message response) {
        AppUtils.logDebug();
        dismissDialog(102);
        loadPasswordRules();
    }

    @Override
    public void onPause() {
        AppUtils.getBus().unregister(this);
        super.onPause();
    }

    @Override
    public final boolean onBackPressed() {
        // Back and up (which the host turns into back) never leave directly; the user must confirm first.
        showExitConfirmation();
        // Returning true marks the press as handled, so the host does nothing further.
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The text of all three fields and the request flag go into the bundle before the base
        // class saves its own state.
        outState.putString(CURRENT_PASSWORD_FIELD_KEY, currentPasswordInput.getText().toString());
        outState.putString(PASSWORD_FIELD_KEY, newPasswordInput.getText().toString());
        outState.putString(PASSWORD_FIELD_CONFIRMATION_KEY, confirmationInput.getText().toString());
        outState.putBoolean(UNSECURE_CONFIG_CALL_KEY, unsecureConfigRequested);

        super.onSaveInstanceState(outState);
    }

    /**
     * Uses find, so a rule passes when its pattern occurs anywhere in the text. With the pattern
     * [0-9], "abc1" turns that row's checkmark on, while "abcd" turns it off and clears
     * newPasswordRulesMet. Every rule is evaluated rather than stopping at the first failure, so
     * each row gets updated. With no active validators, the flag is left as it was.
     */
    void checkNewPasswordRules(CharSequence s){
        if(activeValidators != null){
            newPasswordRulesMet = true;
            for(int i=0; i<activeValidators.size(); i++){

                TextView currentRow = (TextView)passwordRulesLayout.getChildAt(i);

                Pattern ptn = Pattern.compile(activeValidators.get(i).getPattern());
                Matcher mtchr = ptn.matcher(s.toString());

                if(mtchr.find()){
                    currentRow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkmark_on, 0, 0, 0);
                }else{
                    newPasswordRulesMet = false;
                    currentRow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkmark_off, 0, 0, 0);
                }
            }
        }
    }

    /**
     * Applies the same patterns to the confirmation text but only sets confirmationRulesMet; the
     * rule rows reflect the new password alone.
     */
    void checkConfirmationRules(CharSequence s){
        if(activeValidators != null){
            confirmationRulesMet = true;
            for(int i=0; i<activeValidators.size(); i++){
                Pattern ptn = Pattern.compile(activeValidators.get(i).getPattern());
                Matcher mtchr = ptn.matcher(s.toString());

                if(!mtchr.find()){
                    confirmationRulesMet = false;
                }
            }
        }
    }

    private TextWatcher createPasswordWatcher() {
        return new PasswordFieldWatcher(this);
    }

    /**
     * Enabling needs non-empty current and new passwords, a confirmation equal to the new one, and
     * either both rule flags or no loaded validators, so without a configuration only the match
     * counts. Example: current "a" with new and confirmation both "pass1", and every pattern
     * found, enables the button. Changing the confirmation to "pass2" disables it and turns the
     * match checkmark off.
     */
    final void updateSubmitState() {

        if(!TextUtils.isEmpty(newPasswordInput.getText().toString()) &&
                !TextUtils.isEmpty(currentPasswordInput.getText().toString()) &&
                newPasswordInput.getText().toString().equals(confirmationInput.getText().toString())){

            mismatchText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkmark_on, 0, 0, 0);
            if((newPasswordRulesMet && confirmationRulesMet) || activeValidators == null){
                confirmButton.setEnabled(true);
            }
        }else{
            confirmButton.setEnabled(false);
            mismatchText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkmark_off, 0, 0, 0);
            newPasswordInput.performClick();
        }
    }


    @Override
    public final void onPasswordChangeConfirmed() {
        // Stores the new password in CredentialStore under the session's prefsFileName, and clears
        // the session's login user name before proceed() moves on.
        CredentialStore.put(AppSession.getInstance().prefsFileName, newPasswordInput.getText().toString());
        AppSession.getInstance().loginUserName = null;
        proceed();
    }

    /**
     * The configuration service's reply loads the rules; the gateway's reply is the change's.
     */
    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == ServiceKeys.UNSECURED_CONFIG_REQUEST) {
            onConfigLoaded(msg);
        } else {
            super.handleMessage(msg);
        }
    }

    @Override
    public final void handleNextStep() {
        // The next step after a successful request is the confirmed change.
        onPasswordChangeConfirmed();
    }

    @Override
    public final void handleServiceError(final Message response) {
        // Error 1013 gets a non-cancelable alert that is handed an ExitToLoginScreenEvent, and it
        // never reaches the base handler.
        if (response.arg2 == 1013) {
            AlertDialogFragment alertDialogFragment =
                    AlertDialogFragment.newInstance(
                            AppUtils.getString(R.string.AlertTitle_BackendServerError),
                            AppUtils.getString(R.string.AlertMessage_BackendServerError),
                            AppUtils.getString(R.string.AlertButton_OK),
                            new ExitToLoginScreenEvent());

            FragmentManager fm = getFragmentManager();
            alertDialogFragment.setCancelable(false);
            alertDialogFragment.show(fm, getClass().getName());
        } else {
            // Other errors are looked up in the session's error container. When the code equals
            // either the invalid password change string or the invalid params string, all three
            // fields are cleared. The base handler then runs for every error except 1013.
            ErrorDataContainer errorData = AppSession.getInstance().getErrorContainer(response.arg2);

            if (errorData != null && errorData.getErrorCode() != null) {
                String code = errorData.getErrorCode();
                if (code.equals(getResources().getString(R.string.invalid_password_change_error)) || code.equals(getResources().getString(R.string.invalid_params_error))) {
                    currentPasswordInput.getText().clear();
                    newPasswordInput.getText().clear();
                    confirmationInput.getText().clear();
                }
            }

            super.handleServiceError(response);
        }
    }

    final void showExitConfirmation(){

        // The Yes button carries an ExitToLoginScreenEvent and the No button carries null.
        ConfirmationDialogFragment.newInstance(
                AppUtils.getString(R.string.AlertTitle_Confirmation),
                AppUtils.getString(R.string.Exit_confirmation_temp),
                AppUtils.getString(R.string.AlertButton_Yes),
                new ExitToLoginScreenEvent(),
                AppUtils.getString(R.string.AlertButton_No),
                null).show(getFragmentManager(), getClass().getName());
    }

    // Modal event method
    @Subscribe
    public void onCancelPasswordReset(ExitToLoginScreenEvent exitEvent) {
        // Resets the session before opening LoginActivity, then finishes the host activity.
        AppSession.getInstance().resetSession();
        Intent intent = new Intent(appContext, LoginActivity.class);
        startActivity(intent);

        finishActivity();
    }



}
