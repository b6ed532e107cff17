/*
 * Builds a contact screen from the institution configuration, showing call, email, privacy policy,
 * website, forgot-password and extra link buttons only when their configured values are non-empty.
 * onActivityCreated registers with ConfigUtils and runs setupViews; every shared-preference change
 * reruns setupViews, and onDestroy unregisters. Login state from AppSession controls the logout
 * button, the third-party links and the forgot-password row. Fixed buttons send their clicks to
 * onClick, which starts URL, email or forgot-password intents, or opens dialog 104, a call
 * confirmation built in createDialog; configured links get their own listener objects.
 */
package com.banking.activities.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ParseException;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.banking.activities.ForgotPasswordActivity;
import com.banking.analytics.Analytics;
import com.banking.analytics.AnalyticsEvent;
import com.banking.config.ConfigLoader;
import com.banking.controller.BaseFragment;
import com.banking.model.JSON.FILabeledLink;
import com.banking.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.model.JSON.userConfiguration.ThirdPartyConfiguration;
import com.banking.session.AppSession;
import com.banking.utils.AppUtils;
import com.banking.utils.ConfigUtils;
import com.banking.utils.DeviceUtils;
import com.banking.utils.PermissionUtils;
import com.banking.utils.PreferencesStore;
import com.di.mobilesdk.device.MobileSdkChecker;
import com.ifs.banking.fiid3958.R;

import java.util.HashMap;
import java.util.List;

/**
 * Implements both listener interfaces so the same instance can be passed to ConfigUtils for
 * preference changes and set as the click listener on every fixed button.
 */
public class ContactUsFragment extends BaseFragment implements SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener {

    /** The Google maps button layout. */
    private View gmapButtonLayout;

    /**
     * Filled only by setupFooterLinks when the forgot-password row is shown, and read when that
     * button is clicked. The button gets its listener in the same branch, so a click always sees
     * the URL stored by the last setup.
     */
    private String credentialRecoveryUrl = "";

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle onSaveBundle) {
        rootView = getThemedInflater(layoutInflater).inflate(R.layout.contact_us_common, null);

        // May be null if the layout has no map button, which is why onActivityCreated checks it
        // before hiding it.
        gmapButtonLayout = findView(R.id.gmapv2_button_layout);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Logged-out users get no logout listener, and the button keeps whatever visibility the
        // layout gives it.
        if (AppSession.getInstance().loggedIn) {
            setViewState(View.VISIBLE);
            findView(R.id.Btn_Logout).setVisibility(View.VISIBLE);
            findView(R.id.Btn_Logout).setOnClickListener(this);
        }

        // Registration must come before setupViews so that later preference changes rebuild the
        // screen; onDestroy undoes it.
        ConfigUtils.register(this);
        setupViews();

        // The map button is hidden whenever MobileSdkChecker reports the SDK as unavailable.
        if(! MobileSdkChecker.isAvailable()) {
            if(gmapButtonLayout != null) {
                gmapButtonLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called at creation and again on every preference change, so each step must be safe to
     * repeat; setupAdditionalLinks rebuilds its container for that reason instead of only
     * appending.
     */
    public void setupViews(){
        setupContactButtons();
        setupFooterLinks();
        hideTopImage();
        setupAdditionalLinks();
        TextView learnMore = (TextView) findView(R.id.learn_more);
        if (learnMore != null) {
            learnMore.setVisibility(View.VISIBLE);
            learnMore.setOnClickListener(new LearnMoreClickListener(this));
        }
    }

    /**
     * Sets up third party links and any custom links
     */
    public void setupAdditionalLinks() {
        // This container must exist in the layout, because it is dereferenced without a null
        // check.
        ViewGroup addParent = (ViewGroup) findView(R.id.additionalLinkParent);
        addParent.setVisibility(View.VISIBLE);

        // Remember layout so we can re-add it later
        View firstView =  addParent.getChildAt(0);
        // Keeps only the first two children, which come from the layout, and drops buttons added
        // by an earlier run. For example, a run that added 3 links leaves 5 children, and the next
        // run trims them back to 2 before adding again.
        View secondView = addParent.getChildAt(1);
        addParent.removeAllViews();
        addParent.addView(firstView);
        addParent.addView(secondView);

        // Counting before and after tells whether any link was actually added, since entries
        // without a URL or with a blacklisted id are skipped.
        int countBefore = addParent.getChildCount();
        addThirdPartyLinks(addParent);
        addAdditionalLinks(addParent);
        int countAfter = addParent.getChildCount();

        // If nothing was added, both counts are 2, and the whole section is hidden rather than
        // showing only its static children.
        if (countAfter <= countBefore) {
            addParent.setVisibility(View.GONE);
        }
    }

    /**
     * Adds custom buttons defined in the FI Config to a
     * button container.
     * @param addLinkParent The parent container to hold the buttons
     */
    public void addAdditionalLinks(ViewGroup addLinkParent) {
        // A null list means no custom links, and the method adds nothing.
        List<FILabeledLink> customLinks = ConfigLoader.getConfiguration(FISpecificConfiguration.class).getAdditionalLinks();
        if (customLinks == null) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(requireActivity());

        for (FILabeledLink currFeature : customLinks) {
            // Initializes the view & button variable
            View contactButtonView = inflater.inflate(R.layout.custom_link_layout, null);
            Button contactButton = (Button) contactButtonView.findViewById(R.id.button);

            // Ignore links without a URL
            if (TextUtils.isEmpty(currFeature.getUrl())) {
                continue;
            }

            // Add button
            contactButton.setOnClickListener(createUrlClickListener(currFeature.getUrl()));
            // Each button has its own listener holding this link's URL, so it does not go through
            // onClick.
            addLinkParent.addView(contactButtonView);

            // Button label
            String label = currFeature.getLabel().getString();
            // An empty configured label falls back to the default_link_label string.
            if (!TextUtils.isEmpty(label)) {
                contactButton.setText(label);
            } else {
                contactButton.setText(AppUtils.getString(R.string.default_link_label));
            }
        }
    }

    /**
     * Adds third-party links defined in the configuration to a button container.
     * @param addLinkParent The parent container to hold the buttons
     */
    public void addThirdPartyLinks(ViewGroup addLinkParent) {
        // Do not add third party links for non-logged in users
        if (!AppSession.getInstance().loggedIn) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(requireActivity());
        // Third-party links come from a separate configuration class than the custom links.
        ThirdPartyConfiguration config = ConfigLoader.getConfiguration(ThirdPartyConfiguration.class);

        // Nothing is added when the configuration is missing, disabled or has no features.
        if (config == null ||!config.isEnabled() || config.getFeatures().isEmpty()) {
            return;
        }

        for (FILabeledLink currFeature : config.getFeatures()) {
            // Ignore links without a URL
            if (TextUtils.isEmpty(currFeature.getUrl())) {
                continue;
            }

            // Ignore blacklisted buttons
            if (currFeature.getBlacklistAppIds().contains(AppUtils.getString(R.string.intuit_appid_val))) {
                continue;
            }

            // Initializes the view & button variable
            View contactButtonView = inflater.inflate(R.layout.custom_link_layout, null);
            Button contactButton = (Button) contactButtonView.findViewById(R.id.button);

            // Add button
            contactButton.setOnClickListener(createUrlLabelClickListener(currFeature.getUrl(), currFeature.getLabel().getString()));
            addLinkParent.addView(contactButtonView);

            // Button label
            String label = currFeature.getLabel().getString();

            if (!TextUtils.isEmpty(label)) {
                contactButton.setText(label);
            } else {
                contactButton.setText(AppUtils.getString(R.string.default_link_label));
            }
        }
    }

    /**
     * Always hides the top image and returns false whatever the view state.
     */
    private boolean hideTopImage() {
        ImageView imgToHide = (ImageView)findView(R.id.img_toggleTopImage);

        imgToHide.setVisibility(View.GONE);

        return false;
    }

    /**
     * Sets up forgot password, privacy policy and website buttons, and displays them correctly.
     */
    public void setupFooterLinks(){
        // Becomes true if at least one of forgot password, privacy policy or website is shown, and
        // decides whether header_text2 and its shadow appear.
        boolean shouldShowHeaderText = false;

        FISpecificConfiguration fiSpecificConfig = ConfigLoader.getConfiguration(FISpecificConfiguration.class);

        String privacyPolicyURL = fiSpecificConfig.getPrivacyPolicy().getUrl();
        String privacyPolicyLabel = fiSpecificConfig.getPrivacyPolicy().getLabel().getString();

        RelativeLayout forgotPasswordLayout = (RelativeLayout)findView(R.id.forgot_password_layout);
        // The forgot-password row appears only for logged-out users, with credential recovery
        // enabled and a non-empty recovery URL; otherwise it is hidden.
        if(!AppSession.getInstance().loggedIn && fiSpecificConfig != null &&
                fiSpecificConfig.getCredentialRecovery().isCredentialRecoveryEnabled() &&
                !TextUtils.isEmpty(fiSpecificConfig.getCredentialRecovery().getUrl())){
            credentialRecoveryUrl = fiSpecificConfig.getCredentialRecovery().getUrl();
            forgotPasswordLayout.setVisibility(View.VISIBLE);
            Button forgotPasswordButton = (Button)findView(R.id.forgot_password_button);
            forgotPasswordButton.setOnClickListener(this);
            shouldShowHeaderText =true;
        }
        else{
            forgotPasswordLayout.setVisibility(View.GONE);
        }

        // Trimming treats a whitespace-only URL as absent, so "  " hides the privacy row and the
        // "last" view.
        if (privacyPolicyURL!=null && privacyPolicyURL.trim().length()>0 ) {
            Button privacyPolicyBtn = (Button)findView(R.id.policy);
            privacyPolicyBtn.setOnClickListener(this);
            if (!TextUtils.isEmpty(privacyPolicyLabel)) {
                privacyPolicyBtn.setText(privacyPolicyLabel);
            }
            findView(R.id.privacy_layout).setVisibility(View.VISIBLE);
            // The "last" view is shown and hidden together with the privacy row.
            findView(R.id.last).setVisibility(View.VISIBLE);

            shouldShowHeaderText =true;
        }else{
            ((RelativeLayout)findView(R.id.privacy_layout)).setVisibility(View.GONE);
            findView(R.id.last).setVisibility(View.GONE);
        }

        // The website button is shown when the URL has non-blank text, and keeps its layout text
        // when no label is configured.
        String fullSiteURL = fiSpecificConfig.getWebsite().getUrl();
        String fullSiteLabel = fiSpecificConfig.getWebsite().getLabel().getString();
        if(fullSiteURL!=null && fullSiteURL.trim().length()>0){
            Button website = (Button)findView(R.id.website);
            if (!TextUtils.isEmpty(fullSiteLabel)) {
                website.setText(fullSiteLabel);
            }
            website.setOnClickListener(this);
            website.setVisibility(View.VISIBLE);
            findView(R.id.shadow5_website).setVisibility(View.VISIBLE);
            shouldShowHeaderText =true;

        }else{
            findView(R.id.website).setVisibility(View.GONE);
            findView(R.id.shadow5_website).setVisibility(View.GONE);
        }
        hideTopImage();
        // The header and its shadow share the single flag, so they are always shown or hidden
        // together.
        findView(R.id.header_text2).setVisibility(shouldShowHeaderText ? View.VISIBLE : View.GONE);
        findView(R.id.shadow4_headerText2).setVisibility(shouldShowHeaderText ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets up call and email button, sets up click listeners for these buttons, and displays them correctly.
     */
    public void setupContactButtons(){
        Button callUsButton = (Button)findView(R.id.call);

        // Every value shown here is read fresh from the configuration on each run, so a
        // preference-driven rerun picks up changes.
        FISpecificConfiguration fiSpecificConfig = ConfigLoader.getConfiguration(FISpecificConfiguration.class);

        String phoneLabel = fiSpecificConfig.getPhone().getLabel().getString();
        String phoneNumber = fiSpecificConfig.getPhone().getPhoneNumber();

        // With a phone number, phones hide the call button and show the number as plain text in
        // txt_number. Tablets instead show the button, which opens the call dialog through
        // onClick.
        if(phoneNumber!=null && phoneNumber.trim().length()>0){
            if(!DeviceUtils.isTablet()){
                callUsButton.setVisibility(View.GONE);
                findView(R.id.shadow2_callus).setVisibility(View.GONE);
                ((TextView)findView(R.id.txt_number)).setText(phoneNumber);
            } else {
                if (!TextUtils.isEmpty(phoneLabel)) {
                    callUsButton.setText(phoneLabel);
                }
                callUsButton.setOnClickListener(this);
                callUsButton.setVisibility(View.VISIBLE);
                findView(R.id.shadow2_callus).setVisibility(View.VISIBLE);
            }
        }else {
            callUsButton.setVisibility(View.GONE);
            findView(R.id.shadow2_callus).setVisibility(View.GONE);
        }

        String eMail = fiSpecificConfig.getEmail().getAddress();
        String emailLabel = fiSpecificConfig.getEmail().getLabel().getString();

        // A whitespace-only address counts as missing, which hides the email button and its
        // shadow.
        if(eMail!=null && eMail.trim().length()>0){
            Button emailButton = (Button)findView(R.id.email);
            if (!TextUtils.isEmpty(emailLabel)) {
                emailButton.setText(emailLabel);
            }
            emailButton.setOnClickListener(this);
            emailButton.setVisibility(View.VISIBLE);
            findView(R.id.shadow3_email).setVisibility(View.VISIBLE);
        }else {
            findView(R.id.email).setVisibility(View.GONE);
            findView(R.id.shadow3_email).setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
    	// Stores the icon resource id as the selected menu entry before the base resume runs.
    	PreferencesStore.putInt("currentSelectedMenuId", R.drawable.icon_more);
        super.onResume();
    }

    /**
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View view) {
        // Dispatches on view id; only fixed layout buttons reach here, because added link buttons
        // have their own listeners.
        switch (view.getId()) {
            case R.id.call:
                // Dialog 104 is the call confirmation built in createDialog. It is reachable
                // only on tablets, where the call button gets this listener.
                showDialog(104);
                break;
            case R.id.website:
                Analytics.track(AnalyticsEvent.FULL_SITE);
                try {
                    // The URL is read from the configuration again at click time rather than taken
                    // from the button. A ParseException leaves the screen as it is without
                    // starting anything.
                    Intent intent = AppUtils.getUrlIntent(ConfigLoader.getConfiguration(FISpecificConfiguration.class).getWebsite().getUrl());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (ParseException e) {
                    //Do Nothing
                }

                break;

            case R.id.policy:
                Analytics.track(AnalyticsEvent.PRIVACY);
                // Unlike the website case, this intent gets no new-task flag and no ParseException
                // handling.
                startActivity(AppUtils.getUrlIntent(ConfigLoader.getConfiguration(FISpecificConfiguration.class).getPrivacyPolicy().getUrl()));
                break;


            case R.id.email:
                Analytics.track(AnalyticsEvent.EMAIL);
                String mailCorporate = ConfigLoader.getConfiguration(FISpecificConfiguration.class).getEmail().getAddress();
                AppUtils.log();
                // ACTION_SEND with text/plain carries the recipient array, subject and body. The
                // chooser lets the user pick the mail app.
                Intent i = new Intent(Intent.ACTION_SEND);
                String[] recipients = { mailCorporate };
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_EMAIL, recipients);
                i.putExtra(Intent.EXTRA_SUBJECT, this.getResources().getString(R.string.emailsub));
                i.putExtra(Intent.EXTRA_TEXT, this.getResources().getString(R.string.emailbody));
                Intent chooser = Intent.createChooser(i, AppUtils.getString(R.string.sendmail));
                startActivity(chooser);
                break;

            case R.id.forgot_password_button:

                // The header map is passed as a Serializable extra, so ForgotPasswordActivity
                // receives a copy carrying offering_id.
                HashMap <String,String> httpHeaders = new HashMap<>();

                String reqUrl = credentialRecoveryUrl;
                httpHeaders.put("offering_id", AppUtils.getString(R.string.intuit_offeringid_val));//offeringid
                Intent intent = new Intent(appContext, ForgotPasswordActivity.class);
                intent.putExtra("WEBVIEW_REQUEST_URL",reqUrl);
                intent.putExtra("KEY_WEBVIEW_REQUEST_HEADER", httpHeaders);
                intent.putExtra("key_launch_screen", "more_screen");
                startActivity(intent);
                // The host activity closes after launching forgot password, so back does not
                // return to this screen.
                finishActivity();
                break;
            case R.id.Btn_Logout:
                // Dialog 101 asks before logging out.
                showDialog(101);
                break;

        }
    }


    /**
     * Call out helper to call the configured phone number.
     */
    static void callPhoneNumber() {
        // Reads the number at call time, so it matches the current configuration, and tracks the
        // call after dialing.
        String phone = ConfigLoader.getConfiguration(FISpecificConfiguration.class).getPhone().getPhoneNumber();
        AppUtils.dialPhoneNumber(phone);
        Analytics.track(AnalyticsEvent.CALL);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 5 is the phone-call permission request. The pending request is cleared
        // before the result is checked, so a denial also clears it. Only a result where every
        // permission was granted dials.
        switch (requestCode) {
            case 5:
                PermissionUtils.clearPendingRequest();
                if (PermissionUtils.allGranted(grantResults)) {
                    callPhoneNumber();
                } else {
                    PermissionUtils.showPermissionDeniedDialog(getActivity(), R.string.phonecall_permission_explanation_title, R.string.error_phonecall_permission_denied);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected final Dialog createDialog(final int id) {
        Dialog dialog;
        // Only id 104 is built here; any other id, including the logout dialog 101, comes from the
        // base class.
        switch (id) {
            case 104: {
                Context dialogContextWrapper = DeviceUtils.getDialogContext(getActivity());
                AlertDialog.Builder callDialog = new AlertDialog.Builder(dialogContextWrapper);

                // A centered view showing the configured number at text size 18, with a minimum
                // width of 220, serves as the dialog body.
                TextView phoneNumberView = new TextView(dialogContextWrapper);
                phoneNumberView.setGravity(Gravity.CENTER_HORIZONTAL);
                phoneNumberView.setText(ConfigLoader.getConfiguration(FISpecificConfiguration.class).getPhone().getPhoneNumber());
                phoneNumberView.setTextSize(18);
                phoneNumberView.setMinimumWidth(220);
                callDialog.setView(phoneNumberView);
                // Not cancelable, so the user must choose Cancel or Call; both listeners get this
                // fragment so they can act on it.
                callDialog.setCancelable(false)
                        .setNegativeButton(AppUtils.getString(R.string.ActionSheetButton_Cancel), new CallDialogCancelListener(this))
                        .setPositiveButton(AppUtils.getString(R.string.ActionSheetButton_Call), new CallDialogPositiveListener(this));
                dialog = callDialog.create();
                break;
            }
            default:
                dialog = super.createDialog(id);
        }

        return dialog;
    }

    /**
     * Used to create a universal listener for a specific URL
     * @param url The URL to navigate to when the button is clicked
     * @return An OnClickListener
     */
    public final View.OnClickListener createUrlClickListener(final String url) {
        // Returns a new listener for each URL so that every configured link button opens its own
        // address.
        return new UrlClickListener(this, url);
    }
    public final View.OnClickListener createUrlLabelClickListener(final String url,final String label) {
        return new UrlLabelClickListener(this, url,label);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Any key change rebuilds the whole screen, whatever key changed.
        setupViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after the base teardown, so no preference change reruns setupViews on a
        // destroyed fragment.
        ConfigUtils.unregister(this);
    }

}
