/*
 * Shows a switch for fingerprint login and runs the enrollment that turns it on. The switch is
 * checked exactly when the preferences store holds "fingerprint_id". beginEnrollment checks the
 * session and the device, shows the enrollment dialog, makes the enrollment singleton both this
 * screen's listener and the authenticator's callback, creates a key store key and starts the
 * sensor. Results come back through onEnrollmentResult, which either updates the dialog text or
 * closes the dialog and re-reads the switch. The open flag, last message and status are saved in
 * the bundle, and on recreation enrollment is started again.
 */
package com.banking.activities.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.banking.analytics.Analytics;
import com.banking.analytics.AnalyticsEvent2;
import com.banking.config.ConfigLoader;
import com.banking.components.ConditionalCheckedSwitch;
import com.banking.controller.BaseFragment;
import com.banking.fingerprint.AuthResult;
import com.banking.fingerprint.EnrollmentListener;
import com.banking.fingerprint.FingerprintAuthenticator;
import com.banking.fingerprint.FingerprintEnrollment;
import com.banking.fingerprint.FingerprintStatus;
import com.banking.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.session.AppSession;
import com.banking.utils.AppUtils;
import com.banking.utils.DeviceUtils;
import com.banking.utils.PreferencesStore;
import com.banking.utils.SessionTimer;
import com.ifs.banking.fiid3958.R;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

/**
 * Class displays user options for fingerprint login
 * 1) Enable a Fingerprint ID
 * 2) Disable a Fingerprint ID Enrollment
 */
public class FingerPrintSettingsFragment extends BaseFragment implements EnrollmentListener {
    /**
     * Ids given to showDialog and matched in createDialog. They are final fields with constant
     * initialisers, which makes them compile-time constants; without final they could not be used
     * as case labels.
     */
    private final int rememberDeviceDialogId = 8001;
    final int loginToEnableDialogId = 8002;
    private final int enrollmentErrorDialogId = 8003;

    final int logoutDialogId = 8005;
    private final int deviceUnsupportedDialogId = 8006;
    final int disableAllDialogId = 8007;
    private final int enableSettingsDialogId = 8008;
    private final int enrollDialogId = 8009;

    /**
     * The dialog from createEnrollmentDialog, kept so it can be dismissed on a result, on cancel
     * and on destroy; null until the first enrollment.
     */
    private Dialog enrollmentDialog;
    /**
     * Set from the intent extra and saved in the bundle, so after recreation the extra is not read
     * again and does not start a second enrollment.
     */
    private boolean promptEnabled = false;
    /**
     * Bundle keys written in onSaveInstanceState and read back in onActivityCreated.
     */
    private final String dialogOpenKey = "KEY_FP_DIALOG_OPEN";
    private final String dialogMessageKey = "KEY_FP_DIALOG_MESSAGE";
    private final String enrollmentStateKey = "KEY_FP_ENROLLMENT_STATE";
    private final String promptEnableKey = "KEY_FP_PROMPT_ENABLE";
    /**
     * Set true by createEnrollmentDialog and false on success, error or cancel; if it is true when
     * state is restored, enrollment runs again.
     */
    boolean dialogOpen = false;
    /**
     * Last text passed to showMessage and last status name from onEnrollmentResult, saved so a
     * recreated dialog can show them again.
     */
    private String dialogMessage = "";
    private String enrollmentState = "";
    /**
     * View of the latest enrollment or settings dialog. showMessage writes into it, so it stays
     * null until one of those dialogs has been built.
     */
    private View fingerPrintDialogView;
    ConditionalCheckedSwitch fingerPrintSwitch;
    /**
     * Both listeners are separate classes built with this fragment when it is constructed; the
     * switch's clicks and touches go to them.
     */
    private final View.OnClickListener clickListener = new FingerprintSwitchClickListener(this);
    private final View.OnTouchListener touchListener = new MoveTouchListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, and kept in rootView, which findView later searches.
        rootView = getThemedInflater(inflater).inflate(R.layout.fingerprint_settings_layout, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        setViewState(View.VISIBLE);
        fingerPrintSwitch = (ConditionalCheckedSwitch) findView(R.id.fingerprint_switch);
        fingerPrintSwitch.setOnClickListener(clickListener);
        fingerPrintSwitch.setOnTouchListener(touchListener);

        // The configuration may be null. The disclaimer text replaces the layout's text only when
        // it is non-empty.
        FISpecificConfiguration config = ConfigLoader.getConfiguration(FISpecificConfiguration.class);

        if (config != null) {
            String fingerPrintDisclaimer = config.getFingerPrint().getLabel().getString();
            if (!TextUtils.isEmpty(fingerPrintDisclaimer)) {
                TextView view = (TextView) findView(R.id.fp_disclaimer);
                view.setText(fingerPrintDisclaimer);
            }
        }
        // Runs before any restore, so the switch shows the stored state even while an enrollment
        // is resumed.
        updateSwitchState();

        // The bundle is null on first creation; the defaults then match the field initialisers.
        if (bundle != null) {
            dialogOpen = bundle.getBoolean(dialogOpenKey, false);
            dialogMessage = bundle.getString(dialogMessageKey, "");
            enrollmentState = bundle.getString(enrollmentStateKey, "");
            promptEnabled = bundle.getBoolean(promptEnableKey, false);

            if (dialogOpen) {
                // beginEnrollment inflates a fresh dialog view before showMessage writes into it.
                // Reversing the two calls would write into a stale or null view. When it shows
                // another dialog instead (no remembered device, no fingerprints), no view is
                // inflated and there is no message to restore.
                beginEnrollment();
                if (fingerPrintDialogView != null) {
                    showMessage(dialogMessage, enrollmentState);
                }
            }
        }

        //Check the activity intent for a request to enroll in fingerprint.
        if (getActivity() != null && !promptEnabled && getActivity().getIntent().getExtras() != null) {
            // getBoolean gives false when the extras have no such key.
            promptEnabled = getActivity().getIntent().getExtras().getBoolean("fingerprint_prompt_enable");
            if (promptEnabled) {
                beginEnrollment();
            }
        }

        Analytics.track(AnalyticsEvent2.TRACK_FINGERPRINT_ID_SETTINGS_PAGE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a still-showing enrollment dialog and stops the authentication started by
        // beginEnrollment.
        if (enrollmentDialog != null && enrollmentDialog.isShowing()) {
            enrollmentDialog.dismiss();
        }
        FingerprintAuthenticator.getInstance().cancelAuthentication();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putBoolean(dialogOpenKey, this.dialogOpen);
        bundle.putString(dialogMessageKey, this.dialogMessage);
        bundle.putString(enrollmentStateKey, this.enrollmentState);
        bundle.putBoolean(promptEnableKey, this.promptEnabled);
    }

    /**
     * Update state of switch. Check if fingerprint is enabled
     */
    final void updateSwitchState() {
        // Only the presence of the key matters here, not its value.
        if (PreferencesStore.contains("fingerprint_id")) {
            fingerPrintSwitch.setCheckedReal(true);
        } else {
            fingerPrintSwitch.setCheckedReal(false);
        }
    }

    /**
     * Begin the process of enrolling a fingerprint. START enrolling process
     */
    final void beginEnrollment() {
        // Enrollment needs clear keys enabled in the session; otherwise only the remember-device
        // dialog shows. A device with no enrolled fingerprints gets the settings dialog instead.
        if (!AppSession.getInstance().isClearKeysEnabled()) {
            showDialog(rememberDeviceDialogId);
        } else {
            FingerprintAuthenticator authenticator = FingerprintAuthenticator.getInstance();
            if (!authenticator.fingerprintManager.hasEnrolledFingerprints()) {
                showDialog(enableSettingsDialogId);
            } else {
                // createEnrollmentDialog also sets dialogOpen and inflates a new
                // fingerPrintDialogView, which showMessage writes into.
                enrollmentDialog = this.createEnrollmentDialog();
                enrollmentDialog.show();
                FingerprintEnrollment enrollment = FingerprintEnrollment.getInstance();
                enrollment.enrollmentListener = this;
                enrollment.enrollMode = 1;

                // The same random token becomes the enrollment username and the authenticator's
                // pending data.
                enrollment.username = FingerprintEnrollment.generateRandomToken();
                authenticator.pendingData = enrollment.username;
                // Must be set before initCipher and authenticate below, which report through it.
                authenticator.callback = enrollment;
                // Create the key in the Android key store that the fingerprint unlocks
                try {
                    authenticator.keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
                    // Loads the key store with no input stream, which only initialises the store
                    // object.
                    authenticator.keyStore.load(null);
                    // Requiring user authentication means the key only works through the
                    // CryptoObject passed to the fingerprint sensor below.
                    authenticator.keyGenerator.init(new KeyGenParameterSpec.Builder("my_fp_key", KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT).setBlockModes("CBC")
                            .setUserAuthenticationRequired(true).setEncryptionPaddings("PKCS7Padding").build());
                    authenticator.keyGenerator.generateKey();
                } catch (NoSuchAlgorithmException | NoSuchProviderException | InvalidAlgorithmParameterException | CertificateException | IOException e) {
                    onEnrollmentResult(new AuthResult(null, null, null, FingerprintStatus.SYSTEM_ERROR, null, -1));
                }
                // The mode is stored on the authenticator before initCipher reads it.
                authenticator.mode = Cipher.ENCRYPT_MODE;
                // The sensor starts only when initCipher returns true; otherwise the dialog stays
                // open without listening.
                if (authenticator.initCipher(authenticator.mode, null)) {
                    authenticator.cryptoObject = new FingerprintManager.CryptoObject(authenticator.cipher);
                    authenticator.authenticate(authenticator.cryptoObject);
                }
                // The session timer is reset and restarted as enrollment begins.
                SessionTimer timer = SessionTimer.getInstance();
                timer.resetIdleTimer();
                timer.restartTimer();
            }
        }
    }

    /**
     * Creates the dialogs shown on this screen.
     */
    @Override
    protected final Dialog createDialog(final int id) {
        // Every dialog built here, apart from the default branch, is non-cancelable and ignores
        // touches outside, so it closes only through its buttons. The button listeners are
        // separate classes given this fragment. The settings case inflates fingerPrintDialogView
        // as well, replacing any enrollment view it held.
        Dialog dialog;
        AlertDialog.Builder dialogBuilder;
        switch (id) {
            case rememberDeviceDialogId:
                dialogBuilder = new AlertDialog.Builder(DeviceUtils.getDialogContext(getActivity()));
                dialogBuilder.setMessage(AppUtils.getString(R.string.fingerprint_remember_device_enable_message))
                        .setPositiveButton(R.string.AlertButton_OK, new RevertCheckboxOnCancelListener(this));
                dialog = dialogBuilder.create();
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                break;
            case loginToEnableDialogId:
                dialogBuilder = new AlertDialog.Builder(DeviceUtils.getDialogContext(getActivity()));
                dialogBuilder.setTitle(R.string.keyword_sorry)
                        .setMessage(AppUtils.getString(R.string.fingerprint_login_to_enable_message))
                        .setPositiveButton(R.string.AlertButton_OK, new ReturnToLoginListener(this));
                dialog = dialogBuilder.create();
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                break;
            case enrollDialogId:
                dialog = createEnrollmentDialog();
                break;
            case enableSettingsDialogId:
                dialogBuilder = new AlertDialog.Builder(DeviceUtils.getDialogContext(getActivity()));
                fingerPrintDialogView = LayoutInflater.from(DeviceUtils.getDialogContext(getActivity())).inflate(R.layout.fingerprint_dialog, null);
                TextView fingerprintMessage = (TextView) fingerPrintDialogView.findViewById(R.id.fingerprint_help_message);
                fingerprintMessage.setText(AppUtils.getString(R.string.fingerprint_enable_settings_message));
                dialogBuilder.setView(fingerPrintDialogView);
                dialogBuilder.setTitle(R.string.fingerprint_dialog_enroll_title);
                dialogBuilder.setPositiveButton(R.string.fingerprint_dialog_button_settings, new OpenSettingsListener(this));
                dialogBuilder.setNegativeButton(R.string.fingerprint_dialog_button_cancel, new DismissEnrollDialogListener(this));


                dialog = dialogBuilder.create();
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                break;
            case enrollmentErrorDialogId:
                dialogBuilder = new AlertDialog.Builder(DeviceUtils.getDialogContext(getActivity()));
                dialogBuilder.setTitle(R.string.keyword_sorry)
                        .setMessage(AppUtils.getString(R.string.fingerprint_enrollment_error))
                        .setPositiveButton(R.string.AlertButton_OK, new RevertCheckboxListener(this));
                dialog = dialogBuilder.create();
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                break;
            case logoutDialogId:
                dialogBuilder = new AlertDialog.Builder(DeviceUtils.getDialogContext(getActivity()));
                dialogBuilder.setTitle(R.string.terminal_success_screen_title)
                        .setMessage(AppUtils.getString(R.string.fingerprint_logout))
                        .setPositiveButton(R.string.AlertButton_OK, new ConfirmLoginModeListener(this))
                        .setNegativeButton(R.string.ActionSheetButton_Cancel, new DismissWarningListener(this));
                dialog = dialogBuilder.create();
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                break;
            case disableAllDialogId:
                dialogBuilder = new AlertDialog.Builder(DeviceUtils.getDialogContext(getActivity()));
                dialogBuilder.setMessage(AppUtils.getString(R.string.fingerprint_disableall_message))
                        .setPositiveButton(R.string.AlertButton_OK, new ConfirmDisableFingerprintListener(this))
                        .setNegativeButton(R.string.ActionSheetButton_Cancel, new DismissOptionDialogListener(this));
                dialog = dialogBuilder.create();
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                break;
            case deviceUnsupportedDialogId:
                dialogBuilder = new AlertDialog.Builder(DeviceUtils.getDialogContext(getActivity()));
                dialogBuilder.setMessage(AppUtils.getString(R.string.fingerprint_device_unsupported))
                        .setPositiveButton(R.string.AlertButton_OK, new DismissAlertListener(this));
                dialog = dialogBuilder.create();
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                break;
            default:
                dialog = super.createDialog(id);
                break;
        }
        return dialog;

    }

    @Override
    public final void onEnrollmentResult(final AuthResult result) {
        // Stored before the switch so that showMessage and onSaveInstanceState see the latest
        // status.
        enrollmentState = result.status.toString();
        switch (result.status) {
            // On success the dialog closes and the switch is re-read from the preferences store.
            case ENROLLMENT_SUCCESS:
                enrollmentDialog.dismiss();
                this.dialogOpen = false;
                updateSwitchState();
                break;
            // Both error kinds close the enrollment dialog and show the enrollment error dialog.
            case SYSTEM_ERROR:
            case ENROLLMENT_ERROR:
                enrollmentDialog.dismiss();
                this.dialogOpen = false;
                showDialog(enrollmentErrorDialogId);
                break;
            // Sensor-level results keep the dialog open and only change its message.
            case AUTHENTICATION_FAILED:
                showMessage(AppUtils.getString(R.string.fingerprint_authentication_failure), enrollmentState);
                break;
            case AUTHENTICATION_ERROR:
                // On lockout, listening stops and the too-many-attempts text shows. A cancel error
                // leaves the message unchanged. Any other error shows the message carried in the
                // result.
                if (result.errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
                    FingerprintAuthenticator.getInstance().cancelAuthentication();
                    showMessage(AppUtils.getString(R.string.fingerprint_too_many_attempts), enrollmentState);
                } else if (result.errorCode != FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                    showMessage(result.message, enrollmentState);
                }
                break;
            case AUTHENTICATION_HELP:
                showMessage(result.message, enrollmentState);
                break;
            case AUTHENTICATION_PARTIAL_SUCCESS:
                showMessage(AppUtils.getString(R.string.fingerprint_authentication_partial_success), enrollmentState);
                break;
            default:
                break;
        }
    }

    /**
     * Needs fingerPrintDialogView to be non-null. Only a partial-success status turns the text
     * green; other states leave its current colour. The parameter shadows the field of the same
     * name.
     */
    private void showMessage(String message, String enrollmentState) {
        TextView textView = (TextView) fingerPrintDialogView.findViewById(R.id.fingerprint_message);
        textView.setText(message);
        if (enrollmentState != null && enrollmentState.equals(FingerprintStatus.AUTHENTICATION_PARTIAL_SUCCESS.toString())) {
            textView.setTextColor(getResources().getColor(R.color.green));

        }
        this.dialogMessage = message;
    }

    private Dialog createEnrollmentDialog() {
        // Marked open before building, so a save during the dialog's life records it.
        this.dialogOpen = true;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(DeviceUtils.getDialogContext(getActivity()));
        fingerPrintDialogView = LayoutInflater.from(DeviceUtils.getDialogContext(getActivity())).inflate(R.layout.fingerprint_dialog, null);
        TextView fingerprintMessage = (TextView) fingerPrintDialogView.findViewById(R.id.fingerprint_help_message);
        fingerprintMessage.setText(AppUtils.getString(R.string.fingerprint_enroll_message));
        dialogBuilder.setView(fingerPrintDialogView);
        dialogBuilder.setTitle(R.string.fingerprint_dialog_enroll_title);
        // The dialog's only button is labelled cancel.
        dialogBuilder.setPositiveButton(R.string.fingerprint_dialog_button_cancel, new KeyInvalidatedDialogListener(this));

        Dialog dialog = dialogBuilder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Handles the Back and Home keys on this
     * fingerprint enrollment screen.
     */
    @Override
    public final boolean handleKeyDown(final int keyCode, final KeyEvent event) {
        // Back and Home cancel the enrollment and consume the event; other keys return false. The
        // key is read from the event, not from keyCode.
        boolean eventHandled = false;

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                || event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
            //Cancel the fingerprint enrollment
            cancelEnrollment();
            eventHandled = true;
        }

        return eventHandled;
    }

    /**
     * Stops an enrollment under way: the sensor stops listening, the enrollment dialog closes and
     * the switch shows the stored state again.
     */
    final void cancelEnrollment() {
        // Listening stops before the dialog closes. The switch then shows the stored state,
        // undoing any visual toggle made by the user.
        FingerprintAuthenticator.getInstance().cancelAuthentication();
        if (enrollmentDialog != null && enrollmentDialog.isShowing()) {
            enrollmentDialog.dismiss();
        }
        dialogOpen = false;
        updateSwitchState();
    }
}
