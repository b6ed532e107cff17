/*
 * Runs the eyeprint settings screen: it shows either an enable button or an on/off switch, driven
 * by stored preferences, and writes or removes a local eyeprint enrollment when service replies
 * arrive. Replies reach handleMessage. With arg2 1058 it copies the consumer key and secret from
 * the fingerprint or username vault into a new eyeprint vault and records the vault-key hash under
 * "eyeprint_id". With arg2 1060 it calls removeEyeprintEnrollment. refreshEyeprintState reads
 * those same preferences, so it runs after each change and on resume; dialogs are built by numeric
 * id in createDialog and opened through showDialog.
 */
package com.banking.activities.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.banking.activities.LoginActivity;
import com.banking.analytics.Analytics;
import com.banking.analytics.AnalyticsEvent;
import com.banking.analytics.TrackEvent;
import com.banking.components.ConditionalCheckedSwitch;
import com.banking.components.IFSButton;
import com.banking.config.ConfigLoader;
import com.banking.controller.BaseFragment;
import com.banking.eyeprint.EyeprintCallback;
import com.banking.eyeprint.EyeprintSession;
import com.banking.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.model.datacontainer.AlternateCredentialsDataContainer;
import com.banking.model.datacontainer.ErrorDataContainer;
import com.banking.model.datacontainer.account.AlternateCredential;
import com.banking.model.request.beans.AlternateCredentialsDeleteInfoObj;
import com.banking.security.CryptoUtils;
import com.banking.security.EyeprintVault;
import com.banking.security.FingerprintVault;
import com.banking.security.SecureStorage;
import com.banking.security.UsernameVault;
import com.banking.security.VaultFactory;
import com.banking.session.AppSession;
import com.banking.utils.AppUtils;
import com.banking.utils.DeviceUtils;
import com.banking.utils.FileUtils;
import com.banking.utils.PermissionUtils;
import com.banking.utils.PreferencesStore;
import com.banking.utils.SessionTimer;
import com.ifs.banking.fiid3958.R;

/**
 * Implements EyeprintCallback so the fragment can be set as EyeprintSession's callback, which
 * onRequestPermissionsResult does once permissions are granted.
 */
public class EyeprintSettingsFragment
        extends BaseFragment
        implements EyeprintCallback {

    /**
     * Preference key whose presence marks enrollment and whose value is the vault-key hash current
     * at enrollment; isEnrolledOnDevice compares it against the hash now in effect.
     */
    private static final String ENABLED = "eyeprint_id";
    /**
     * Assigned in onActivityCreated, so refreshEyeprintState must not run before that point or it
     * would dereference null.
     */
    ConditionalCheckedSwitch eyeprintSwitch;
    private IFSButton enableButton;
    /**
     * All three listeners are built with this fragment at construction time and attached to the
     * views in onActivityCreated.
     */
    private final View.OnClickListener enableClickListener = new EyeprintSettingsToggleListener(this);
    private final View.OnClickListener switchClickListener = new EyeprintSettingsCheckedListener(this);
    private final View.OnTouchListener switchTouchListener = new EyeprintSettingsTouchListener(this);
    private TextView whatIsAnswerText;
    /**
     * Passed with the fresh uuid to both createVault and openVault, so the two calls must see the
     * same value.
     */
    private String eyeprintKey;

    // Enabling is reported as unsupported on this device.
    static void onEnableClicked(EyeprintSettingsFragment fragment) {
        Analytics.track(AnalyticsEvent.EYE_PRINT_ENABLE_CLICK);
        EyeprintSession.getInstance();
        Analytics.track(TrackEvent.TRACK_EYE_PRINT_UNSUPPORTED_DEVICE);
        // Dialog 7007 shows the unsupported-device message, and its OK button is handled by
        // EyeprintSettingsDismissListener.
        fragment.showDialog(7007);
    }

    /**
     * Does nothing when logged out; otherwise it builds a delete request from the FI id, the
     * customer id and the stored alternate credential id, and sends it.
     */
    static void deleteEyeprintCredential(EyeprintSettingsFragment fragment) {
        if (AppSession.getInstance().loggedIn) {
            AppUtils.logDebug();
            AlternateCredentialsDeleteInfoObj deleteInfo = new AlternateCredentialsDeleteInfoObj();
            deleteInfo.setFIID(AppUtils.getString(R.string.fiid));
            deleteInfo.setFICustomerId(AppSession.getInstance().customerId);
            // The id was written under the vault-key hash during enrollment, so it is found here
            // only if that hash has not changed since.
            deleteInfo.setmAlternateCredentialId(new FileUtils(CryptoUtils.getVaultKeyHash()).getString("AlternateCredentialID"));
            AppUtils.logDebug();
            fragment.sendRequest(deleteInfo, true);
        }
    }

    /**
     * Reads the same session flag as isSessionLoggedIn.
     */
    static boolean isUserLogged() {
			return AppSession.getInstance().loggedIn;
    }

    static boolean isSessionLoggedIn() {
        return AppSession.getInstance().loggedIn;
    }

    // True when the stored eyeprint enrollment belongs to the current vault key.
    static boolean isEnrolledOnDevice() {
        // The contains check runs first, so the hash comparison only happens when an enrollment
        // value exists.
        return PreferencesStore.contains(ENABLED)
                && CryptoUtils.getVaultKeyHash().equals(PreferencesStore.getString(ENABLED));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated with no parent and kept in the inherited rootView, which findView presumably
        // searches in onActivityCreated.
        rootView = getThemedInflater(layoutInflater).inflate(R.layout.eyeprint_settings_layout, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        setViewState(0);
        enableButton = (IFSButton) findView(R.id.Btn_Eyeprint_Enable);
        enableButton.setOnClickListener(enableClickListener);
        eyeprintSwitch = (ConditionalCheckedSwitch) findView(R.id.eyeprint_switch);
        eyeprintSwitch.setOnClickListener(switchClickListener);
        eyeprintSwitch.setOnTouchListener(switchTouchListener);

        whatIsAnswerText = (TextView) findView(R.id.textViewwhatisanswer);

        // The FI configuration label replaces the layout text only when non-empty; the getter
        // chain assumes every step returns non-null.
        final String answer = ConfigLoader.getConfiguration(FISpecificConfiguration.class).getEyeprintId().getLabel().getString();
        if (!TextUtils.isEmpty(answer)) {
            whatIsAnswerText.setText(answer);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-read on each resume because enrollment preferences may have changed while another
        // screen was in front.
        refreshEyeprintState();
    }

    /**
     * Every custom dialog is non-cancelable and ignores outside touches, so the user must press a
     * button and its listener decides what follows; unknown ids fall through to the base class.
     */
    @Override
    protected final Dialog createDialog(int id) {
        Dialog dialog;
        switch (id) {
            // Confirmation for disabling; OK goes to EyeprintSettingsRetryDialogListener, Cancel
            // to EyeprintSettingsCancelListener.
            case 7008:
                AlertDialog.Builder builder = new AlertDialog.Builder(DeviceUtils.getDialogContext(getActivity()));
                builder.setMessage(AppUtils.getString(R.string.eyeprint_disableall_message)).setPositiveButton(R.string.AlertButton_OK, new EyeprintSettingsRetryDialogListener(this)).setNegativeButton(R.string.ActionSheetButton_Cancel, new EyeprintSettingsCancelListener(this));
                AlertDialog alertdialog = builder.create();
                alertdialog.setCancelable(false);
                alertdialog.setCanceledOnTouchOutside(false);
                dialog = alertdialog;
                break;

            // Shown after a failed reply on the arg2 1058 path; OK uses
            // EyeprintSettingsUncheckDismissListener.
            case 7004:
                AlertDialog.Builder builder1 = new AlertDialog.Builder(DeviceUtils.getDialogContext(getActivity()));
                builder1.setTitle(R.string.keyword_sorry).setMessage(AppUtils.getString(R.string.eyeprint_enrollment_error)).setPositiveButton(R.string.AlertButton_OK, new EyeprintSettingsUncheckDismissListener(this));
                AlertDialog alertdialog1 = builder1.create();
                alertdialog1.setCancelable(false);
                alertdialog1.setCanceledOnTouchOutside(false);
                dialog = alertdialog1;
                break;

            // Shown after a failed reply on the arg2 1060 path; OK uses
            // EyeprintSettingsCheckDismissListener.
            case 7005:
                AlertDialog.Builder builder2 = new AlertDialog.Builder(DeviceUtils.getDialogContext(getActivity()));
                builder2.setTitle(R.string.keyword_sorry).setMessage(AppUtils.getString(R.string.eyeprint_unenrollment_error)).setPositiveButton(R.string.AlertButton_OK, new EyeprintSettingsCheckDismissListener(this));
                AlertDialog alertdialog2 = builder2.create();
                alertdialog2.setCancelable(false);
                alertdialog2.setCanceledOnTouchOutside(false);
                dialog = alertdialog2;
                break;

            // Remember-device message whose OK goes to EyeprintSettingsUncheckListener.
            case 7002:
                AlertDialog.Builder builder3 = new AlertDialog.Builder(DeviceUtils.getDialogContext(getActivity()));
                builder3.setMessage(AppUtils.getString(R.string.eyeprint_remember_device_enable_message)).setPositiveButton(R.string.AlertButton_OK, new EyeprintSettingsUncheckListener(this));
                AlertDialog alertdialog3 = builder3.create();
                alertdialog3.setCancelable(false);
                alertdialog3.setCanceledOnTouchOutside(false);
                dialog = alertdialog3;
                break;

            // Login-required message whose OK goes to EyeprintSettingsLoginListener.
            case 7003:
                AlertDialog.Builder builder4 = new AlertDialog.Builder(DeviceUtils.getDialogContext(getActivity()));
                builder4.setTitle(R.string.keyword_sorry).setMessage(AppUtils.getString(R.string.eyeprint_login_to_enable_message)).setPositiveButton(R.string.AlertButton_OK, new EyeprintSettingsLoginListener(this));
                AlertDialog alertdialog4 = builder4.create();
                alertdialog4.setCancelable(false);
                alertdialog4.setCanceledOnTouchOutside(false);
                dialog = alertdialog4;
                break;

            case 7007:
                AlertDialog.Builder builder5 = new AlertDialog.Builder(DeviceUtils.getDialogContext(getActivity()));
                builder5.setMessage(AppUtils.getString(R.string.eyeprint_device_unsupported)).setPositiveButton(R.string.AlertButton_OK, new EyeprintSettingsDismissListener(this));
                AlertDialog alertdialog5 = builder5.create();
                alertdialog5.setCancelable(false);
                alertdialog5.setCanceledOnTouchOutside(false);
                dialog = alertdialog5;
                break;

            // Success-titled logout message with OK and Cancel listeners, the same Cancel listener
            // as dialog 7008.
            case 7006:
                AlertDialog.Builder builder6 = new AlertDialog.Builder(DeviceUtils.getDialogContext(getActivity()));
                builder6.setTitle(R.string.terminal_success_screen_title).setMessage(AppUtils.getString(R.string.eyeprint_logout)).setPositiveButton(R.string.AlertButton_OK, new EyeprintSettingsRetryListener(this)).setNegativeButton(R.string.ActionSheetButton_Cancel, new EyeprintSettingsCancelListener(this));
                AlertDialog alertdialog6 = builder6.create();
                alertdialog6.setCancelable(false);
                alertdialog6.setCanceledOnTouchOutside(false);
                dialog = alertdialog6;
                break;

            default:
                dialog = super.createDialog(id);
                break;
        }
        return dialog;
    }

    /**
     * The switch is hidden first. If "isAlreadyEnabled" is false it stays hidden and the button is
     * left as it was. Example: flag true and "eyeprint_id" absent gives a hidden button and a
     * visible, unchecked switch.
     */
    private void refreshEyeprintState() {
        eyeprintSwitch.setVisibility(View.GONE);
        if(PreferencesStore.getBoolean("isAlreadyEnabled")){
            enableButton.setVisibility(View.GONE);
            eyeprintSwitch.setVisibility(View.VISIBLE);
            if (PreferencesStore.contains(ENABLED)) {
                eyeprintSwitch.setCheckedReal(true);
            } else {
                eyeprintSwitch.setCheckedReal(false);
            }
        }
    }

    @Override
    public final void handleServiceError(Message message) {
        // Base error handling runs first; the error container is fetched here only to log.
        super.handleServiceError(message);
        AppUtils.logDebug();
        ErrorDataContainer errorContainer = AppSession.getInstance().getErrorContainer(message.arg2);
        if (errorContainer != null) {
            AppUtils.logDebug();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only request code 4 is acted on; any other code returns without effect.
            case 4:
                PermissionUtils.clearPendingRequest();
                if (PermissionUtils.allGranted(grantResults)) {
                    try {
                        // UnsatisfiedLinkError is raised when a native library or method is
                        // missing, and is treated as an unsupported device.
                        EyeprintSession.getInstance().callback = this;
                        SessionTimer.getInstance().resetIdleTimer();
                        SessionTimer.getInstance().restartTimer();
                    } catch (UnsatisfiedLinkError e) {
                        Analytics.track(TrackEvent.TRACK_EYE_PRINT_UNSUPPORTED_DEVICE);
                        showDialog(7007);
                    }
                } else {
                    // On any denial, an explanation dialog is shown instead of registering the
                    // callback.
                    PermissionUtils.showPermissionDeniedDialog(getActivity(), R.string.eyeprint_permission_explanation_title, R.string.error_eyeprint_permission_denied);
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void handleMessage(Message message) {
        AppUtils.logDebug();
        switch (message.arg1) {
            default:
                // The default case sits first, but switch order does not matter; unknown arg1
                // values go to the base handler.
                super.handleMessage(message);
                return;
            case 2002:
                dismissProgress();
                if (message.arg2 == 1058) {
                    String alternateCredentialId = "";
                    String alternateCredentialValue = "";
                    AlternateCredentialsDataContainer credentialsContainer = (AlternateCredentialsDataContainer) AppSession.getInstance().getDataContainer(AlternateCredentialsDataContainer.class.getName());
                    // When several EYEPRINT_ID entries exist the last one wins; with none, empty
                    // strings are stored as the id and value.
                    if (credentialsContainer.getList() != null) {
                        for (AlternateCredential alternateCredential : credentialsContainer.getList()) {
                            if (alternateCredential.getType().equals("EYEPRINT_ID")) {
                                alternateCredentialValue = alternateCredential.getValue();
                                alternateCredentialId = alternateCredential.getId();
                            }
                        }
                    }
                    PreferencesStore.putBoolean("isAlreadyEnabled", true);
                    EyeprintVault eyeprintVault = VaultFactory.getVault(EyeprintVault.class);
                    // The source vault follows "preferred_login_mode", fingerprint or otherwise
                    // username; getString is assumed to return non-null here.
                    SecureStorage sourceVault = (PreferencesStore.getString("preferred_login_mode").equals("fingerprint_login")) ? VaultFactory.getVault(FingerprintVault.class) : VaultFactory.getVault(UsernameVault.class);
                    // A new uuid is generated on each enrollment and saved so later vault opens
                    // can supply it.
                    String uuid = AppUtils.newUuid();
                    PreferencesStore.putString("eyeprint_uuid", uuid);
                    // Any earlier eyeprint vault is deleted so createVault starts empty.
                    if (eyeprintVault.hasStoredData()) {
                        AppUtils.logDebug();
                        eyeprintVault.deleteVault();
                        AppUtils.logDebug();
                    }
                    // Whether creation succeeds or not, the preference writes after this if/else
                    // still run.
                    if (!eyeprintVault.createVault(eyeprintKey, uuid)) {
                        AppUtils.logDebug();
                    } else {
                        AppUtils.logDebug();
                        String consumerKey = sourceVault.getValue("ConsumerKey");
                        String consumerSecret = sourceVault.getValue("ConsumerSecret");
                        // Opening uses the same key and uuid given to createVault; the values are
                        // written only if the open succeeds.
                        if (eyeprintVault.openVault(eyeprintKey, uuid)) {
                            eyeprintVault.putValue("ConsumerKey", consumerKey);
                            eyeprintVault.putValue("ConsumerSecret", consumerSecret);
                            eyeprintVault.putValue("AlternateCredential", alternateCredentialValue);
                            eyeprintVault.closeVault();
                        }
                    }
                    // The credential id and the enabled marker are both keyed by the current
                    // vault-key hash, which is what deleteEyeprintCredential and
                    // isEnrolledOnDevice later compare against.
                    new FileUtils(CryptoUtils.getVaultKeyHash()).putString("AlternateCredentialID", alternateCredentialId);
                    PreferencesStore.putString("eyeprint_id", CryptoUtils.getVaultKeyHash());

										PreferencesStore.putString("login_to_display", "eyeprint_login");
                    Analytics.track(AnalyticsEvent.EYE_PRINT_ENROLLMENT_SUCCESS);
                    // Both flags are now set, so the refresh hides the button and shows the switch
                    // checked.
                    refreshEyeprintState();
                } else if (message.arg2 == 1060) {
                    removeEyeprintEnrollment();
                }
                return;

            // On the arg2 1058 and 1060 paths the progress indicator is closed, the switch is
            // resynced with storage and the matching error dialog is shown; other arg2 values are
            // ignored.
            case 2004:
                if (message.arg2 == 1058) {
                    dismissProgress();
                    refreshEyeprintState();
                    showDialog(7004);
                } else if (message.arg2 == 1060) {
                    dismissProgress();
                    refreshEyeprintState();
                    showDialog(7005);
                }

                return;
            // The error dialog appears only for the listed codes; any other code just dismisses
            // progress and refreshes the view.
            case 2008:
                if (message.arg2 == 1058) {
                    dismissProgress();
                    refreshEyeprintState();
                    ErrorDataContainer errorContainer = AppSession.getInstance().getErrorContainer(message.arg2);
                    if (errorContainer != null && (errorContainer.getErrorCode().equals("25140") ||
                            errorContainer.getErrorCode().equals("26345")
                            || errorContainer.getErrorCode().equals("25105"))) {
                        showDialog(7004);
                    }
                }
                if (message.arg2 == 1060) {
                    dismissProgress();
                    refreshEyeprintState();
                    ErrorDataContainer errorContainer = AppSession.getInstance().getErrorContainer(message.arg2);
                    if (errorContainer != null && (errorContainer.getErrorCode().equals("25141") ||
                            errorContainer.getErrorCode().equals("26345")
                            || errorContainer.getErrorCode().equals("25140")
                            || errorContainer.getErrorCode().equals("25105"))) {
                        showDialog(7005);
                    }
                }
                return;
        }
    }

    /**
     * The login mode and login state are captured before any storage changes, so the sign-out
     * decision reflects the state before removal.
     */
    final void removeEyeprintEnrollment() {
        String cachedPreferredLoginMode = PreferencesStore.getString("preferred_login_mode");
			boolean cachedLoginByEyeprint = AppSession.getInstance().loggedIn && "eyeprint_login".equals(cachedPreferredLoginMode);

        // The vault is deleted first; the remaining steps then clear the preference and file
        // entries that point to it.
        VaultFactory.getVault(EyeprintVault.class).deleteVault();

        String eyeprintId = PreferencesStore.getString(ENABLED);
        // Uses the hash stored at enrollment instead of the current one, so the entry written then
        // is the one removed.
        new FileUtils(eyeprintId).remove("AlternateCredentialID");

        // Once this key is gone, refreshEyeprintState shows the switch unchecked and
        // isEnrolledOnDevice returns false.
        PreferencesStore.remove(ENABLED);
        EyeprintSession.getInstance();
        String preferredLoginMode = "";
        if (PreferencesStore.contains("preferred_login_mode")) {
            preferredLoginMode = PreferencesStore.getString("preferred_login_mode");
        }

        // If eyeprint was the preferred login, the login screen falls back to showing username
        // login.
        if (!TextUtils.isEmpty(preferredLoginMode) && preferredLoginMode.equals("eyeprint_login")) {
            PreferencesStore.putString("login_to_display", "username_login");
        }
        // Sign-out happens only when logged in and the preferred mode was eyeprint before removal.
        if (isUserLogged() && cachedLoginByEyeprint) {
            signOut();
        }

        // Runs after the preference writes so the switch reflects the removed enrollment.
        refreshEyeprintState();
    }

    @Override
    public final boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Back and Home both close the screen and consume the event. Other keys return false so
        // default handling applies.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
            finishActivity();
            return true;
        }
        return false;
    }
}
