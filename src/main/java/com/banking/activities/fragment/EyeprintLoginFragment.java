/*
 * Drives the eyeprint login screen. A button click, after the camera permission check, enables
 * eyeprint login: it stores eyeprint as the preferred login mode and sets this fragment as the
 * EyeprintSession messageListener. Results come back through handleNotificationMessage and
 * handleErrorMessage. Success continues the login. A failure shows one of two error dialogs, and
 * one of them also erases the stored eyeprint credentials. An error raised while the fragment is
 * not resumed is kept in pendingAction and shown in onResume. pendingAction and sessionId pass
 * through static fields in onDestroy and onActivityCreated so a recreated instance keeps them.
 * Dialog confirmations arrive on the Otto bus between onResume and onPause and switch the
 * preferred login mode to username login.
 */
package com.banking.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.banking.activities.LoginActivity;
import com.banking.activities.fragment.dialog.ConfirmationDialogFactory;
import com.banking.analytics.Analytics;
import com.banking.analytics.AnalyticsEvent;
import com.banking.analytics.TrackingEvent;
import com.banking.events.DialogConfirmationEvent;
import com.banking.events.EyeprintDialogConfirmationEvent;
import com.banking.eyeprint.EyeprintSession;
import com.banking.eyeprint.ServiceMessageListener;
import com.banking.model.datacontainer.ErrorDataContainer;
import com.banking.security.EyeprintVault;
import com.banking.security.VaultFactory;
import com.banking.session.AppSession;
import com.banking.utils.AppUtils;
import com.banking.utils.FileUtils;
import com.banking.utils.PermissionUtils;
import com.banking.utils.PreferencesStore;
import com.ifs.banking.fiid3958.R;
import com.squareup.otto.Subscribe;

public class EyeprintLoginFragment extends BaseDialogFragment implements ServiceMessageListener {

	// Kept across fragment recreation; restored in onActivityCreated.
    private static long savedStateId = -1;

	// Kept across fragment recreation; restored in onActivityCreated.
	private static int savedPendingAction = -1;
	
	/**
	 * The confirmation count.
	 */
	private int confirmationCount;

	/**
	 * The max confirmations.
	 */
	private int maxConfirmations;

    private static final String eyeprintIdKey = "EYEPRINT_ID";
    private Button loginButton;
    /**
     * Static, so it is shared by every instance. When true, onResume dismisses progress and
     * continues the login. Both message handlers reset it to false.
     */
    private static boolean pendingEyeprintLogin = false;
    // Error dialog deferred while the fragment is in the background: 101 eyeprint removed, 102 verification failed.
    private int pendingAction;
    private final View.OnClickListener loginClickListener = new EyeprintLoginButtonListener(this);
    /**
     * Non-null only when the host activity is a LoginActivity; see onActivityCreated.
     */
    private EyeprintLoginListener loginListener;
    
    public EyeprintLoginFragment()
    {
        // -1 means no deferred error; onResume acts only on values of 0 or more.
        pendingAction = -1;
        confirmationCount = 0;
        // An int count can never be greater, so onConfirmationEvent always takes its else branch.
        maxConfirmations = Integer.MAX_VALUE;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
    {
        // Inflated without a parent and stored in rootView, which findView later searches.
        rootView = getThemedInflater(layoutInflater).inflate(R.layout.eyeprint_layout, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
        // Statics are read only when recreating from saved state, so a fresh launch keeps the
        // constructor's defaults.
        if(bundle != null)
        {
            if(sessionId != savedStateId)
            {
                // Each static is reset to -1 once copied. Example: destroyed with pendingAction
                // 102 gives savedPendingAction 102. The recreated fragment starts at -1, takes
                // 102, the static goes back to -1, and onResume shows the verification error.
                sessionId = savedStateId;
                savedStateId = -1L;
            }
            if(pendingAction != savedPendingAction)
            {
                pendingAction = savedPendingAction;
                savedPendingAction = -1;
            }
        }
        // The cast is guarded, so other hosts leave loginListener null and onConfirmationEvent
        // skips the callback.
        if(getActivity() instanceof LoginActivity)
            loginListener = (EyeprintLoginListener)getActivity();
        // This needs rootView from onCreateView, which Android calls before onActivityCreated.
        loginButton = (Button)findView(R.id.Btn_Eyeprint_Login);
        loginButton.setOnClickListener(loginClickListener);
        confirmationCount = 0;
    }

    @Override
    public void onResume()
    {
        // Registered before any dialog is shown here, so their confirmation events are received.
        // onPause unregisters, so no events arrive while paused.
        AppUtils.getBus().register(this);
        if(pendingEyeprintLogin)
        {
            dismissProgress();
            proceedAfterLogin();
            pendingEyeprintLogin = false;
        }
        // 102 replays the verification error and 101 the eyeprint-removed error. Other values are
        // dropped, and in every case pendingAction returns to -1.
        if(pendingAction >= 0)
        {
            switch(pendingAction)
            {
            case 102:
                showVerificationError();
                break;

            case 101:
                showEyeprintRemovedError();
                break;
            }
            pendingAction = -1;
        }
        super.onResume();
    }

    @Override
    public final void handleNewIntent(Intent intent)
    {
        super.handleNewIntent(intent);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        AppUtils.getBus().unregister(this);
    }

    final void enableEyeprintLogin()
    {
        AppUtils.logDebug();
        // Both preference keys are set to eyeprint_login.
        PreferencesStore.putString("preferred_login_mode", "eyeprint_login");
        PreferencesStore.putString("login_to_display", "eyeprint_login");
        // EyeprintSession is a singleton, so this replaces any listener set earlier.
        EyeprintSession.getInstance().messageListener = this;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch(requestCode)
        {
        case 4:
            // The pending request is cleared before the result is read, whether it was granted or
            // not.
            PermissionUtils.clearPendingRequest();
            if(PermissionUtils.allGranted(grantResults))
                enableEyeprintLogin();
            else
                PermissionUtils.showPermissionDeniedDialog(getActivity(), R.string.eyeprint_permission_explanation_title, R.string.error_eyeprint_permission_denied);
            break;
        }
    }

    @Override
    public final void handleErrorMessage(Message message)
    {
        pendingEyeprintLogin = false;
        dismissProgress();
        AppUtils.logDebug();
        // The error container is looked up by arg2. A null container or a null code falls through
        // to the verification error.
        ErrorDataContainer errorContainer = AppSession.getInstance().getErrorContainer(message.arg2);
        if(errorContainer != null)
        {
            AppUtils.logDebug();
        }
        // Only these six codes take the eyeprint-removed path, which also deletes the stored
        // credentials. Any other code shows the generic verification error.
        if(errorContainer != null && errorContainer.getErrorCode() != null && (errorContainer.getErrorCode().equals("25141") || errorContainer.getErrorCode().equals("25143") || errorContainer.getErrorCode().equals("25144") || errorContainer.getErrorCode().equals("25105") || errorContainer.getErrorCode().equals("26345") || errorContainer.getErrorCode().equals("25140")))
            showEyeprintRemovedError();
        else
            showVerificationError();
    }

    public final void handleNotificationMessage(Message message)
    {
        pendingEyeprintLogin = false;
        AppUtils.logDebug();
        // Switches on arg1. 2002 means success, and 2008 is passed to handleErrorMessage, which
        // reads arg2. 2004 is logged and then shown like any unmatched value, as a verification
        // error.
        switch(message.arg1)
        {
        case 2002:
            Analytics.track(AnalyticsEvent.EYE_PRINT_LOGIN_SUCCESS);
            proceedAfterLogin();
            break;

        case 2008:
            handleErrorMessage(message);
            break;

        case 2004:
            AppUtils.logDebug();
            // fall through

        default:
            showVerificationError();
            break;
        }
    }

    private void showVerificationError()
    {
        Analytics.track(TrackingEvent.TRACK_EYE_PRINT_VERIFICATION_FAILURE);
        dismissProgress();
        // If not resumed, no dialog is shown. 102 is stored so onResume shows it later.
        if(isResumed())
        {
            // isBusy stays true until onConfirmationEvent(DialogConfirmationEvent), the type this
            // dialog carries, clears it.
            AppSession.getInstance().isBusy = true;
            ConfirmationDialogFactory.create(AppUtils.getString(R.string.eyeprint_authentication_error), -1, AppUtils.getString(R.string.eyeprint_verification_error_message), new DialogConfirmationEvent()).display(getActivity().getSupportFragmentManager(), getClass().getName());
        } else
        {
            pendingAction = 102;
        }
    }

    private void showEyeprintRemovedError()
    {
        AppUtils.logDebug();
        Analytics.track(TrackingEvent.TRACK_EYE_PRINT_VERIFICATION_FAILURE);
        dismissProgress();
        if(isResumed())
        {
            // The credentials are cleared only when the dialog is actually shown. A deferred error
            // clears them later, when onResume replays 101.
            clearEyeprintLogin();
            ConfirmationDialogFactory.create(AppUtils.getString(R.string.eyeprint_authentication_error), -1, AppUtils.getString(R.string.eyeprint_verification_error_message_remove_eyeprint), new EyeprintDialogConfirmationEvent()).display(getActivity().getSupportFragmentManager(), getClass().getName());
        } else
        {
            pendingAction = 101;
        }
    }

    @Subscribe
    public void onConfirmationEvent(DialogConfirmationEvent event)
    {
        confirmationCount = 1 + confirmationCount;
        AppSession.getInstance().isBusy = false;
        // The count is incremented on every confirmation and reset only here or in
        // onActivityCreated.
        if(confirmationCount > maxConfirmations)
        {
            clearEyeprintLogin();
            confirmationCount = 0;
            PreferencesStore.putString("preferred_login_mode", "username_login");
            startActivity(new Intent(getActivity(), com.banking.activities.LoginActivity.class));
        } else
        {
            // Username login becomes preferred before the host is asked to show it.
            PreferencesStore.putString("preferred_login_mode", "username_login");
            if(loginListener != null)
                loginListener.onLoginRequested();
        }
    }

    @Subscribe
    public void onConfirmationEvent(EyeprintDialogConfirmationEvent event)
    {
        PreferencesStore.putString("preferred_login_mode", "username_login");
        // Starts a new LoginActivity instead of calling loginListener, so this works under any
        // host.
        startActivity(new Intent(getActivity(), com.banking.activities.LoginActivity.class));
    }

    private static void clearEyeprintLogin()
    {
        VaultFactory.getVault(EyeprintVault.class).deleteVault();
        // The eyeprint_id preference must still exist here, because it names the FileUtils store.
        // The next line removes it, so swapping them would lose the key.
        new FileUtils(PreferencesStore.getString("eyeprint_id")).remove("AlternateCredentialID");
        PreferencesStore.remove("eyeprint_id");
        EyeprintSession.getInstance();
        PreferencesStore.putString("preferred_login_mode", "username_login");
    }

    @Override
    public void onDestroy() {
        // sessionId is saved only when set. pendingAction is always saved, so -1 also clears an
        // older deferred error.
        if (-1 != sessionId) {
            savedStateId = sessionId;
        }
        savedPendingAction = pendingAction;
        super.onDestroy();
    }

}
