/*
 * Shows a configured web page in a WebView and completes the login around it. On first creation
 * onActivityCreated posts the session user name, stored password, an app id and display language
 * as form data to the configured URL; on recreation it restores the WebView's saved state. login
 * validates and submits credentials. For request type 1025, handleNextStep validates the held
 * userId and password again and, from the MFA data container, either readies the session for a
 * second factor and opens an MFA activity or proceeds after login. Failures during 1025 show
 * dialog 1001, which leads back to LoginActivity, as does the back key.
 */
package com.banking.activities.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.banking.activities.LoginActivity;
import com.banking.activities.MFAAddChannelActivity;
import com.banking.activities.MFAConfirmIdActivity;
import com.banking.config.ConfigLoader;
import com.banking.controller.IFSApplication;
import com.banking.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.model.datacontainer.MFADataContainer;
import com.banking.session.AppSession;
import com.banking.utils.AppUtils;
import com.banking.utils.CredentialStore;
import com.banking.utils.DeviceUtils;
import com.banking.utils.LoginValidator;
import com.banking.utils.PermissionUtils;
import com.banking.utils.PreferencesStore;
import com.banking.utils.SessionTimer;
import com.di.mobilesdk.exception.ServiceException;
import com.ifs.banking.fiid3958.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;


public class AdaptiveConversionFragment extends BaseDialogFragment
{
    /**
     * Assigned in onActivityCreated; onSaveInstanceState and onDestroy dereference it, so they
     * rely on that method having run first.
     */
    private WebView webView;
    /**
     * Read from configuration in both branches of onActivityCreated; when empty, nothing is posted
     * and the WebView stays GONE.
     */
    private String adaptiveConversionUrl = "";
    /**
     * Filled by login or from the session in onActivityCreated, and set to null by handleNextStep
     * once the held credentials pass validation.
     */
    String userId = "";
    String password = "";
    /**
     * Dialed only when permission request 5 comes back fully granted.
     */
    String phoneNumber;

    // Shows the progress dialog, remembers the user name if enabled and validates the given credentials
    void login(String userName, String userPassword)
    {
        try
        {
            // Dialog 102 stays open on the valid path until prepareForMfa or handleServiceError
            // dismisses it.
            showDialog(102);
            // The raw user name is stored, before normalization, and only when the "save"
            // preference is true.
            if (PreferencesStore.getBoolean("save"))
            {
                CredentialStore.put("username", userName);
            }
            // Both values are kept in fields because handleNextStep validates them again later and
            // clears them afterwards.
            userId = CredentialStore.normalize(userName);
            password = userPassword;
            onLoginValidated(LoginValidator.validate(activityContext, userId, password));
        }
        catch (ServiceException e)
        {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    // Sends the login with the converted credentials once they passed the check
    private void onLoginValidated(boolean valid)
    {
        if (valid)
        {
            // The request is built from the normalized userId held in the field, not the raw name
            // passed to login.
            submitRequest(LoginValidator.createLoginRequest(activityContext, userId, password));
        }
        else
        {
            // Dialog 102, opened in login, is closed before the error alert appears.
            dismissDialog(102);
            showAlert(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_Sorry);
        }
    }

    // The second factor follows: the session waits for it under the MFA time-out
    private void prepareForMfa()
    {
        dismissDialog(102);
        updateSessionState(false);
        // The MFA limit is assigned and the elapsed time zeroed before restartTimer, so the wait
        // for the second factor starts from zero under the new limit.
        sessionTimer.timeoutMillis = SessionTimer.mfaSessionTimeOutMillis;
        sessionTimer.resetElapsed();
        sessionTimer.restartTimer();
        mfaInProgress = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Passing null as parent means the layout root gets no layout params from a container; the
        // container argument is not used.
        rootView = getThemedInflater(inflater).inflate(R.layout.adaptive_conversion_layout, null);
        return rootView;

    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        final IFSApplication application = (IFSApplication) getActivity().getApplication();

        RelativeLayout layout = (RelativeLayout) findView(R.id.sso_browser_action_bar);

        // The gradient is applied only when the action bar view exists in the inflated layout.
        if (layout != null && application != null)
        {
            AppUtils.setViewBackground(layout, application.getResources().getDrawable(R.drawable.action_bar_gradient_background));
        }

        webView = (WebView) findView(R.id.sso_browser);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);

        WebSettings webSettings = webView.getSettings();

        webSettings.setBuiltInZoomControls(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false);

        // The client is set before any page is loaded, so the first navigation already goes
        // through it.
        webView.setWebViewClient(new AdaptiveConversionWebViewClient(this));

        // Hidden until postUrl has been issued; if the URL is empty or encoding throws, it is
        // never made visible here.
        webView.setVisibility(View.GONE);
        // A null bundle means first creation, so the form is posted; otherwise the saved history
        // is restored and the credentials are not posted again.
        if (savedInstanceState == null)
        {
            adaptiveConversionUrl = ConfigLoader.getConfiguration(FISpecificConfiguration.class).getAdaptiveConversion().getUrl();
            AppUtils.logDebug();
            if (!TextUtils.isEmpty(adaptiveConversionUrl))
            {
                webView.setWebViewClient(new AdaptiveConversionWebViewClient(this));
                userId = AppSession.getInstance().loginUserName;
                // The stored password is looked up with the session's prefsFileName as key.
                password = CredentialStore.get(AppSession.getInstance().prefsFileName);
                try
                {
                    // Each value is URL-encoded so that '&' or '=' inside it cannot split the form
                    // fields, e.g. "a&b" becomes "a%26b". The fields keep the plain values for the
                    // login that follows the page.
                    String encodedUserId = URLEncoder.encode(userId, "UTF-8");
                    String encodedPassword = URLEncoder.encode(password, "UTF-8");
                    StringBuilder builder = new StringBuilder();
                    builder.append("userid=");
                    builder.append(encodedUserId);
                    builder.append("&password=");
                    builder.append(encodedPassword);
                    builder.append("&appId=");
                    builder.append(AppUtils.getString(R.string.intuit_appid_val));
                    builder.append("&overrideLanguage=");
                    // getDisplayLanguage(Locale.US) gives the language name in English, so a
                    // French locale yields "French", and the body ends "&overrideLanguage=French".
                    String language = AppUtils.getLocale().getDisplayLanguage(Locale.US);
                    builder.append(language);
                    // postUrl sends these UTF-8 bytes as a form-encoded POST body, e.g.
                    // "userid=a%26b&password=...&appId=...&overrideLanguage=English".
                    byte[] postData = builder.toString().getBytes("UTF-8");
                    webView.postUrl(adaptiveConversionUrl, postData);
                    webView.setVisibility(View.VISIBLE);
                }
                catch (UnsupportedEncodingException e)
                {
                }
            }
        } else
        {
            adaptiveConversionUrl = ConfigLoader.getConfiguration(FISpecificConfiguration.class).getAdaptiveConversion().getUrl();
            // Restores the history written by onSaveInstanceState.
            webView.restoreState(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
        // Lets onActivityCreated rebuild the page from the bundle instead of posting again.
        webView.saveState(savedInstanceState);
    }

    @Override
    public final boolean handleKeyDown(int keyCode, KeyEvent event)
    {
        boolean returnVal = false;

        // Back is consumed by returning true, so the base class never sees it; every other key is
        // passed to the base handler.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            // Back returns to the login screen
            startActivity(new Intent(activityContext, LoginActivity.class));
            returnVal = true;
        }
        else
        {
            returnVal = super.handleKeyDown(keyCode, event);
        }
        return returnVal;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // The WebView must not be touched after destroy.
        webView.removeAllViews();
        webView.destroy();
    }

    @Override
    public final void handleNextStep()
    {
        MFADataContainer mfaContainer;

        // Only request type 1025 is handled; any other type does nothing.
        switch (AppSession.getInstance().currentRequestType)
        {
            case 1025:
                try
                {
                    if (LoginValidator.validate(activityContext, userId, password))
                    {
                        mfaContainer = (MFADataContainer) AppSession.getInstance().getDataContainer(MFADataContainer.class.getName());
                        // Only the SECONDARY_AUTHENTICATION type is acted on; for any other type
                        // the credentials are just cleared below.
                        if (mfaContainer.getMFAType().equalsIgnoreCase("SECONDARY_AUTHENTICATION"))
                        {
                            // Set for every status under this type, including statuses that match
                            // neither branch below.
                            PreferencesStore.putBoolean("rememberDevice", true);
                            String status = mfaContainer.getMFAStatus();
                            if (status.equalsIgnoreCase("SECONDARY_AUTHENTICATION_REQUIRED"))
                            {
                                prepareForMfa();
                                // A non-empty list of display numbers leads to
                                // MFAConfirmIdActivity; a null or empty list leads to
                                // MFAAddChannelActivity.
                                if (mfaContainer.getDisplayNumberList() != null && mfaContainer.getDisplayNumberList().size() > 0)
                                {
                                    launchActivity(new Intent(activityContext, MFAConfirmIdActivity.class), false);
                                }
                                else
                                {
                                    launchActivity(new Intent(activityContext, MFAAddChannelActivity.class), true);
                                }
                            }
                            else if (status.equalsIgnoreCase("ACCEPTED") || status.equalsIgnoreCase("OK"))
                            {
                                // ACCEPTED and OK are compared case-insensitively; any other
                                // status only clears the credentials.
                                proceedAfterLogin();
                            }
                        }
                        // Cleared after every validated path, but not when validation fails or
                        // throws.
                        userId = null;
                        password = null;
                    }
                    else

                    {
                        showAlert(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_Sorry);
                    }
                }
                catch (ServiceException e)
                {
                    showAlert(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_Sorry);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            case 5:
                // Request 5 dials only when every requested permission was granted; otherwise an
                // explanation dialog is shown.
                if (!PermissionUtils.allGranted(grantResults))
                {
                    PermissionUtils.showPermissionDeniedDialog(getActivity(), R.string.phonecall_permission_explanation_title, R.string.error_phonecall_permission_denied);
                }
                else
                {
                    AppUtils.dialPhoneNumber(phoneNumber);
                }
                break;

            default:
                //do nothing
                break;
        }
    }

    @Override
    protected final Dialog createDialog(int id)
    {
        Dialog dialog = null;

        // Only id 1001 is built here; the OK button cancels it and opens LoginActivity. Other ids
        // go to the base class.
        if (id == 1001)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(DeviceUtils.getDialogContext(getActivity()));
            builder.setMessage(AppUtils.getString(R.string.ER25002)).setTitle(AppUtils.getString(R.string.AlertTitle_Sorry)).setPositiveButton(R.string.AlertButton_OK,
                                                                                                                               new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int id)
                {
                    dialog.cancel();
                    startActivity(new Intent(activityContext, LoginActivity.class));
                }
            });
            dialog = builder.create();
        }
        else
            dialog = super.createDialog(id);

        return dialog;
    }

    @Override
    public final void handleServiceError(Message msg)
    {
        // While selection 1025 is active, every failure shows dialog 1001 instead of the default
        // handling.
        dismissDialog(102);
        if (AppSession.getInstance().currentRequestType == 1025)
        {
            showDialog(1001);
        }
        else
        {
            // Other request types keep the base error handling.
            super.handleServiceError(msg);
        }
    }

}
