/*
 * Builds and serves the app's navigation menu entries and starts the screen each entry points to.
 * One shared instance builds three lists once, and again when a logged-in user asks for items
 * before navigation counts as loaded. The primary list is for phones, the secondary list for
 * tablets, and the fallback list for users who are not logged in. The lists come from the
 * configured navigation links when any are present, and from a fixed default order otherwise.
 * launchNavigationItem maps an item's id to an Intent or, for custom SSO links, to a signed
 * browser request, and reports the outcome as a NavigationResult.
 */
package com.banking.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.LruCache;

import com.banking.activities.AccountDetailActivity;
import com.banking.activities.BillPayActivity;
import com.banking.activities.ContactUsActivity;
import com.banking.activities.LocationActivity;
import com.banking.activities.LoginActivity;
import com.banking.activities.MessagesActivity;
import com.banking.activities.P2PActivity;
import com.banking.activities.PRListActivity;
import com.banking.activities.RDCGetStartedActivity;
import com.banking.activities.RDCNoCameraActivity;
import com.banking.activities.SSOBrowserActivity;
import com.banking.activities.SettingsActivity;
import com.banking.activities.TransferActivity;
import com.banking.config.ConfigLoader;
import com.banking.controller.IFSActivityController;
import com.banking.oauth.OAuthSigner;
import com.banking.oauth.SignatureMethod;
import com.banking.model.JSON.LocalizationLabel;
import com.banking.model.JSON.NavigationLink;
import com.banking.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.model.JSON.userConfiguration.BillPayConfiguration;
import com.banking.model.JSON.userConfiguration.NavigationLinksConfiguration;
import com.banking.security.CryptoUtils;
import com.banking.security.SecureStorage;
import com.banking.security.VaultFactory;
import com.banking.session.AppSession;
import com.di.mobilesdk.exception.MobileSdkException;
import com.di.mobilesdk.device.MobileSdkChecker;
import com.ifs.banking.fiid3958.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

public final class NavigationManager {

    /**
     * Set true when configured links were loaded, or when defaults were loaded with an active
     * rewards session; while false, getItems rebuilds the lists on every logged-in call.
     */
    public static boolean navigationLoaded = false;

    /**
     * These ids are matched case-insensitively against configured link ids in loadItems, but
     * exactly as switch labels in launchNavigationItem; as final fields with constant values they
     * are constant expressions, which is what allows them to be case labels.
     */
    public final String accountsKey = "Accounts";
    public final String transfersKey = "Transfers";
    public final String billPayKey = "BillPay";
    public final String rdcKey = "RDC";
    public final String messagesKey = "Messages";
    public final String p2pKey = "P2P";
    public final String rewardsKey = "Rewards";
    public final String settingsKey = "Settings";
    public final String locationsKey = "Locations";
    public final String moreKey = "More";
    public final String websiteKey = "Website";
    public final String loginKey = "Login";

    /**
     * Created lazily by getInstance; its construction builds all three lists.
     */
    private static NavigationManager instance = null;

    /**
     * Reassigned with new objects on every loadItems run, so lists filled afterwards hold the new
     * objects, not ones cached earlier by callers.
     */
    public static NavigationItem accountsItem;
    public static NavigationItem billPayItem;
    public static NavigationItem transfersItem;
    public static NavigationItem locationsItem;
    public static NavigationItem moreItem;
    public static NavigationItem websiteItem;
    public static NavigationItem loginItem;
    public static NavigationItem rewardsItem;
    public static NavigationItem settingsItem;
    public static NavigationItem messagesItem;
    public static NavigationItem p2pItem;
    public static NavigationItem rdcItem;

    /**
     * Created only on the first configured load, with a maximum size taken from
     * getNavigationLinksSize; later loads keep the first cache.
     */
    LruCache<String, Bitmap> drawableCache;

    /**
     * Phone menu; getItems hands out a copy of it.
     */
    private final ArrayList<NavigationItem> primaryItems = new ArrayList<NavigationItem>();
    /**
     * Tablet menu; it differs from primaryItems only in leaving out deposit when no camera is
     * available, and getItems returns it directly.
     */
    private final ArrayList<NavigationItem> secondaryItems = new ArrayList<NavigationItem>();
    /**
     * Menu for logged-out users, filled only by addSectionItems.
     */
    private final ArrayList<NavigationItem> fallbackItems = new ArrayList<NavigationItem>();

    /**
     * Package-private so that getInstance is the usual way in; building the items here needs the
     * application context to be ready.
     */
    NavigationManager ( ) {
        loadItems();
    }

    public static NavigationManager getInstance() {
        if (instance == null) {
            instance = new NavigationManager();
        }
        return instance;
    }

    /**
     * Forces the first build; calling it again does nothing.
     */
    public static void init() {
        getInstance();
    }

    /**
     * Creates every built-in item from resources, then fills the lists either from configuration
     * or from the default order; each branch clears all three lists first, so a rebuild never
     * stacks entries.
     */
    private void loadItems() {
        AppUtils.logDebug();
        Resources res = AppUtils.getAppContext().getResources();

        Drawable accountsIcon = res.getDrawable(R.drawable.account_icon);
        String accountsText = res.getString(R.string.navigation_accounts);
        accountsItem = new NavigationItem(accountsKey, NavigationSection.ACCOUNTS, accountsText, R.string.navigation_accounts, accountsIcon, NavigationType.STANDARD.toString());

        Drawable billPayIcon = res.getDrawable(R.drawable.billpay_icon);
        String billPayText = res.getString(R.string.navigation_paybills);
        billPayItem = new NavigationItem(billPayKey, NavigationSection.ACCOUNTS, billPayText, R.string.navigation_paybills, billPayIcon, NavigationType.STANDARD.toString());

        Drawable transfersIcon = res.getDrawable(R.drawable.transfer_icon);
        String transfersText = res.getString(R.string.navigation_transfer);
        transfersItem = new NavigationItem(transfersKey, NavigationSection.ACCOUNTS, transfersText, R.string.navigation_transfer, transfersIcon, NavigationType.STANDARD.toString());

        Drawable locationsIcon = res.getDrawable(R.drawable.location_icon);
        String locationsText = res.getString(R.string.navigation_locations);
        locationsItem = new NavigationItem(locationsKey, NavigationSection.ADDITIONAL_SERVICES, locationsText, R.string.navigation_locations, locationsIcon, NavigationType.STANDARD.toString());

        Drawable moreIcon = res.getDrawable(R.drawable.more_icon);
        String moreText = res.getString(R.string.navigation_more);
        moreItem = new NavigationItem(moreKey, NavigationSection.ADDITIONAL_SERVICES, moreText, R.string.navigation_more, moreIcon, NavigationType.STANDARD.toString());

        Drawable websiteIcon = res.getDrawable(R.drawable.icon_web);
        String websiteText = res.getString(R.string.navigation_website);
        websiteItem = new NavigationItem(websiteKey, NavigationSection.ADDITIONAL_SERVICES, websiteText, R.string.navigation_website, websiteIcon, NavigationType.STANDARD.toString());

        Drawable loginIcon = res.getDrawable(R.drawable.login_icon);
        String loginText = res.getString(R.string.navigation_login);
        loginItem = new NavigationItem(loginKey, NavigationSection.ACCOUNTS, loginText, R.string.navigation_login, loginIcon, NavigationType.STANDARD.toString());

        Drawable settingsIcon = res.getDrawable(R.drawable.settings_icon);
        String settingsText = res.getString(R.string.navigation_settings);
        settingsItem = new NavigationItem(settingsKey, NavigationSection.ACCOUNTS, settingsText, R.string.navigation_settings, settingsIcon, NavigationType.STANDARD.toString());

        Drawable rewardsIcon = res.getDrawable(R.drawable.purchasereward_icon);
        String rewardsText = res.getString(R.string.navigation_rewards);
        rewardsItem = new NavigationItem(rewardsKey, NavigationSection.ACCOUNTS, rewardsText, R.string.navigation_rewards, rewardsIcon, NavigationType.STANDARD.toString());

        Drawable messagesIcon = res.getDrawable(R.drawable.messages);
        String messagesText = res.getString(R.string.navigation_center);
        // Uses the constructor that takes an unread count instead of a string resource id; the
        // count is read only at load time.
        messagesItem = new NavigationItem(messagesKey, NavigationSection.ACCOUNTS, messagesText, messagesIcon,
                IFSActivityController.getUnreadMessageCount(), NavigationType.STANDARD.toString());

        Drawable rdcIcon = res.getDrawable(R.drawable.deposit_icon);
        String rdcText = res.getString(R.string.navigation_depositcheck);
        rdcItem = new NavigationItem(rdcKey, NavigationSection.ACCOUNTS, rdcText, R.string.navigation_depositcheck, rdcIcon, NavigationType.STANDARD.toString());

        Drawable p2pIcon = res.getDrawable(R.drawable.popmoney_icon);
        String p2pText = res.getString(R.string.navigation_paypeople);
        p2pItem = new NavigationItem(p2pKey, NavigationSection.ACCOUNTS, p2pText, R.string.navigation_paypeople, p2pIcon, NavigationType.STANDARD.toString());

        // Feature switches are read once per load and gate both branches below in the same way.
        boolean isBillPayEnabled = AppUtils.getBoolean(R.bool.bill_pay_enabled);
        boolean isDepositEnabled = AppUtils.getBoolean(R.bool.deposit_enabled);
        boolean isP2PEnabled = AppUtils.isP2PEnabled();
        boolean isPREnabled = AppUtils.isPREnabled();

        AppUtils.logDebug();

        NavigationLinksConfiguration nLinksFromConfig = ConfigLoader.getConfiguration(NavigationLinksConfiguration.class);

        // The configured path is taken only when at least one link exists; a null or empty link
        // list falls through to the defaults.
        if (nLinksFromConfig != null && nLinksFromConfig.getNavigationLinks() != null && nLinksFromConfig.getNavigationLinks().size() > 0) {
            AppUtils.logDebug();

            primaryItems.clear();
            secondaryItems.clear();
            fallbackItems.clear();

            List<NavigationLink> navLinks = nLinksFromConfig.getNavigationLinks();

            // Sized by the configured link count.
            if (drawableCache == null)
                drawableCache = new LruCache<String, Bitmap>(nLinksFromConfig.getNavigationLinksSize());

            // Set before the loop, so the configured path counts as loaded even if every link is
            // skipped.
            navigationLoaded = true;

            // Configuration order becomes menu order; a duplicated id is added as many times as it
            // appears.
            for (int i = 0; i < navLinks.size(); i++) {
                String id = navLinks.get(i).getId();

                // Links without an id are logged and skipped.
                if (id == null) {
                    AppUtils.logDebug();
                    continue;
                }

                if (id.equalsIgnoreCase(accountsKey)) {
                    primaryItems.add(accountsItem);
                    secondaryItems.add(accountsItem);

                } else if (id.equalsIgnoreCase(transfersKey)) {
                    primaryItems.add(transfersItem);
                    secondaryItems.add(transfersItem);

                } else if (id.equalsIgnoreCase(billPayKey)) {
                    if (isBillPayEnabled) {
                        primaryItems.add(billPayItem);
                        secondaryItems.add(billPayItem);
                    }

                } else if (id.equalsIgnoreCase(rdcKey)) {
                    // With deposit enabled and no camera, deposit appears on phones but not on
                    // tablets; launchNavigationItem then opens the no-camera screen.
                    if (isDepositEnabled) {
                        primaryItems.add(rdcItem);
                        if (DeviceUtils.isCameraAvailable()) {
                            secondaryItems.add(rdcItem);
                        }
                    }

                } else if (id.equalsIgnoreCase(p2pKey)) {
                    if (isP2PEnabled) {
                        primaryItems.add(p2pItem);
                        secondaryItems.add(p2pItem);
                    }

                } else if (id.equalsIgnoreCase(rewardsKey)) {
                    if (isPREnabled) {
                        primaryItems.add(rewardsItem);
                        secondaryItems.add(rewardsItem);
                    }

                } else if (id.equalsIgnoreCase(messagesKey)) {
                    primaryItems.add(messagesItem);
                    secondaryItems.add(messagesItem);

                } else if (id.equalsIgnoreCase(settingsKey)) {
                    primaryItems.add(settingsItem);
                    secondaryItems.add(settingsItem);

                } else {
                    // Any id that is not a built-in key becomes a custom link, which needs both a
                    // type and a non-empty label.
                    String type = navLinks.get(i).getType();
                    // A missing label object gives an empty label, which makes the check below
                    // skip the link.
                    String label = navLinks.get(i).getLabel() == null ? "" : navLinks.get(i).getLabel().getString();
                    String url = navLinks.get(i).getUrl();
                    String iconUrl = navLinks.get(i).getIcon();
                    LocalizationLabel localizationLabel = navLinks.get(i).getLabel() == null ? null : navLinks.get(i).getLabel();

                    if (TextUtils.isEmpty(type) || TextUtils.isEmpty(label)) {
                        AppUtils.logDebug();
                    } else {
                        Drawable icon = null;
                        // Icon choice: a given icon URL is downloaded; otherwise SSO and PUBLIC
                        // links get their own default drawable, and any other type keeps a null
                        // icon. For example, type "SSO" with no icon gives sso_icon_default.
                        if (!TextUtils.isEmpty(iconUrl)) {
                            icon = loadIconFromUrl(iconUrl);
                        } else if (TextUtils.isEmpty(iconUrl) && type.equalsIgnoreCase(NavigationType.SSO.toString())){
                            icon = AppUtils.getAppContext().getResources().getDrawable(R.drawable.sso_icon_default);
                        } else if (TextUtils.isEmpty(iconUrl) && type.equalsIgnoreCase(NavigationType.PUBLIC.toString())){
                            icon = AppUtils.getAppContext().getResources().getDrawable(R.drawable.public_default_icon);
                        }

                        // Custom links always go to the ACCOUNTS section and keep the configured
                        // id, which launchNavigationItem sends to its default branch.
                        NavigationItem ni = new NavigationItem(id, NavigationSection.ACCOUNTS, label, icon, type, url, localizationLabel);

                        primaryItems.add(ni);
                        secondaryItems.add(ni);
                    }
                }
            }
            // Locations, More, Website and all fallback entries always follow the configured
            // links.
            addSectionItems();

        } else if (primaryItems.isEmpty() || secondaryItems.isEmpty() || fallbackItems.isEmpty() || !navigationLoaded ) {
            // Reached when no links are configured and any list is empty or navigation is not
            // loaded, so it runs on the first build and on every rebuild while navigationLoaded
            // stays false.
            AppUtils.logDebug();

            primaryItems.clear();
            secondaryItems.clear();
            fallbackItems.clear();

            // Default order: accounts, transfers, bill pay, deposit, pay people, messages,
            // rewards, settings, and then the section items.
            primaryItems.add(accountsItem);
            secondaryItems.add(accountsItem);

            primaryItems.add(transfersItem);
            secondaryItems.add(transfersItem);

            if (isBillPayEnabled) {
                primaryItems.add(billPayItem);
                secondaryItems.add(billPayItem);
            }

            if (isDepositEnabled) {
                primaryItems.add(rdcItem);
                if (DeviceUtils.isCameraAvailable()) {
                    secondaryItems.add(rdcItem);
                }
            }

            if (isP2PEnabled) {
                primaryItems.add(p2pItem);
                secondaryItems.add(p2pItem);
            }

            primaryItems.add(messagesItem);
            secondaryItems.add(messagesItem);

            if (isPREnabled) {
                primaryItems.add(rewardsItem);
                secondaryItems.add(rewardsItem);
            }

            primaryItems.add(settingsItem);
            secondaryItems.add(settingsItem);

            addSectionItems();

            // Without an active rewards session the flag stays false, so each logged-in getItems
            // call repeats this default build, which gives a rewards session that starts later a
            // chance to take effect.
            if (AppSession.getInstance().hasActivePR) {
                navigationLoaded = true;
            }
        }
    }

    /**
     * Appends the shared tail to the primary and secondary lists and builds the whole fallback
     * list; it relies on the caller having cleared the lists first.
     */
    private void addSectionItems() {
        boolean isWebsiteEnabled = AppUtils.getBoolean(R.bool.default_website_enabled);
        boolean isEyeprintEnabled = AppUtils.isEyeprintEnabled();

        // init runs before isSecurityReady is read.
        WearUtils.init();
        boolean isWearEnabled = WearUtils.isSecurityReady();

        AppUtils.logDebug();

        // Locations is listed only when the SDK check passes, in both the logged-in and the
        // fallback lists.
        if (MobileSdkChecker.isAvailable()) {
            primaryItems.add(locationsItem);
            secondaryItems.add(locationsItem);
        }

        primaryItems.add(moreItem);
        secondaryItems.add(moreItem);

        if (isWebsiteEnabled) {
            primaryItems.add(websiteItem);
            secondaryItems.add(websiteItem);
        }

        // Fallback order: login, then settings if eyeprint or wear security is ready, then
        // locations if available, then More. For example, with neither security option and the SDK
        // available this gives login, locations, more.
        fallbackItems.add(loginItem);
        if (isEyeprintEnabled || isWearEnabled) {
            fallbackItems.add(settingsItem);
        }
        if (MobileSdkChecker.isAvailable()) {
            fallbackItems.add(locationsItem);
        }
        fallbackItems.add(moreItem);
    }

    /**
     * Runs the download task and waits on get() for its drawable, so the caller is held until the
     * download finishes.
     */
    private Drawable loadIconFromUrl(String url) {
        Drawable d = null;
        try {
            IconDownloadTask task = new IconDownloadTask(this, url);
            // An interrupted or failed download is only logged, leaving d null.
            d = task.execute().get();

        } catch (InterruptedException e) {
            AppUtils.logDebug();
            e.printStackTrace();

        } catch (ExecutionException e) {
            AppUtils.logDebug();
            e.printStackTrace();
        }

        // A null result falls back to sso_default_icon, so the returned drawable is not null for a
        // custom link with an icon URL.
        if (null == d) {
            d = AppUtils.getAppContext().getResources().getDrawable(R.drawable.sso_default_icon);
        }
        return d;
    }

    /**
     * When logged in, first rebuilds the lists if navigation is not loaded.
     */
    public final ArrayList<NavigationItem> getItems() {
        if (AppSession.getInstance().loggedIn && !navigationLoaded) {
            loadItems();
        }

        // Logged out gives the live fallback list and a tablet the live secondary list, so a
        // caller's changes to those persist; a phone gets a new copy of the primary list.
        return (!AppSession.getInstance().loggedIn)
                ? fallbackItems
                : ((DeviceUtils.isTablet()) ? secondaryItems : new ArrayList<NavigationItem>(primaryItems));
    }

    /* *
     * Method to launch activities based on menu items
     */
    public final NavigationResult launchNavigationItem(Context context, NavigationItem item) {

        // Built-in items are matched by their exact key; anything else, including every custom
        // link, reaches the default branch.
        String key = item.id;
        Intent intent = null;
        // Set when the work is done or an alert is shown inside the switch, which skips the
        // generic startActivity below.
        Boolean handled = false;

        switch (key) {
        case accountsKey:
            intent = new Intent(context, AccountDetailActivity.class);
            break;

        case transfersKey:
            intent = new Intent(context, TransferActivity.class);
            break;

        case billPayKey:
            // check if shut switch is on before launching activity
            BillPayConfiguration billPayC = ConfigLoader.getConfiguration(BillPayConfiguration.class);
            // While the shut-off switch is on, no intent is created and the result below is -1.
            boolean billPayShutSwitchOn = billPayC.isShutOffSwitch();
            if (!billPayShutSwitchOn) {
                intent = new Intent(context, BillPayActivity.class);
            }
            break;

        // The camera check is repeated here, so a phone entry without a camera opens the no-camera
        // screen.
        case rdcKey:
            if (DeviceUtils.isCameraAvailable()) {
                intent = new Intent(context, RDCGetStartedActivity.class);
            } else {
                intent = new Intent(context, RDCNoCameraActivity.class);
            }
            break;

        case p2pKey:
            intent = new Intent(context, P2PActivity.class);
            break;

        case locationsKey:
            intent = new Intent(context, LocationActivity.class);
            // Marks the locations screen as opened from this menu.
            intent.putExtra("MoreActivity", true);
            break;

        case rewardsKey:
            intent = new Intent(context, PRListActivity.class);
            break;

        case settingsKey:
            intent = new Intent(context, SettingsActivity.class);
            break;

        case moreKey:
            intent = new Intent(context, ContactUsActivity.class);
            break;

        case websiteKey:
            // Opens the configured website URL in a new task.
            FISpecificConfiguration websiteC = ConfigLoader.getConfiguration(FISpecificConfiguration.class);
            String url = websiteC.getWebsite().getUrl();
            intent = AppUtils.getUrlIntent(url);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            break;

        case loginKey:
            intent = new Intent(context, LoginActivity.class);
            // Clears any activities above the login screen in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            break;
        case messagesKey:
            intent = new Intent(context, MessagesActivity.class);
            break;

        default:
            // Custom links: SSO links open a signed in-app browser, PUBLIC links open an
            // ACTION_VIEW intent, and any other type is logged and gives -1.
            String navUrl = item.url;
            String navType = item.type;
            // The localized label, when present, is used as the title in place of the plain label.
            String navLabel = (item.localizedLabel == null) ? item.label : item.localizedLabel.getString();

            // A link missing its URL, type or title is logged, and with no intent the result is
            // -1.
            if (TextUtils.isEmpty(navUrl) || TextUtils.isEmpty(navType) || TextUtils.isEmpty(navLabel)) {
                AppUtils.logDebug();

            } else if (navType.equalsIgnoreCase(NavigationType.SSO.toString())) {
                // Headers sent with the SSO request; the browser activity receives the whole map
                // as an extra.
                HashMap<String, String> requestHeaderMap = new HashMap<String, String>();

                requestHeaderMap.put("Connection", "Keep-Alive");

                // The session vault key is sent as the guid header and is also used in the
                // signature URL; without it the user sees an alert, and the action counts as
                // handled.
                String guid = AppSession.getInstance().vaultKey;
                if (guid == null) {
                    AppUtils.logDebug();
                    DialogUtils.showAlert(context, R.string.AlertMessage_BackendServerError);
                    handled = true;
                    break;
                }
                requestHeaderMap.put("guid", guid);

                // The fiid resource is sent as the diid header.
                String diid = AppUtils.getString(R.string.fiid);
                requestHeaderMap.put("diid", diid);

                String offeringId = AppUtils.getString(R.string.intuit_offeringid_val);
                requestHeaderMap.put("intuit_offeringid", offeringId);

                requestHeaderMap.put("intuit_tid", AppUtils.getTransactionId());

                requestHeaderMap.put("Content-Type", "text/plain");

                String authHeader = null;
                // The consumer key and secret come from the preferred secure vault, and the access
                // token and its secret from the session.
                SecureStorage vault = VaultFactory.getVault(CryptoUtils.getPreferredVaultClass());

                // Generate the Authorization string
                try {
                    String oauthKey = vault.getValue("ConsumerKey");
                    String oauthSecret = vault.getValue("ConsumerSecret");
                    String accessToken = AppSession.getInstance().accessToken;
                    String tokenSecret = AppSession.getInstance().accessTokenSecret;
                    String fiid = AppUtils.getString(R.string.fiid);

                    String signatureUrl = AppUtils.getString(R.string.sso_signature_url, fiid, guid);

                    // Signs the SSO signature URL, built from fiid and guid, with HMAC-SHA1; any
                    // exception shows the backend error alert and stops here.
                    authHeader = OAuthSigner.buildAuthorizationHeader(SignatureMethod.HMAC_SHA_1, oauthKey,
                            oauthSecret, accessToken, tokenSecret, signatureUrl, 0);

                } catch (Exception e) {
                    AppUtils.logDebug();
                    DialogUtils.showAlert(context, R.string.AlertMessage_BackendServerError);
                    handled = true;
                    break;
                }

                try {
                    requestHeaderMap.put("Authorization", authHeader);
                    requestHeaderMap.put("X-Forwarded-For", AppUtils.getIpAddress());
                    requestHeaderMap.put("user-agent", AppUtils.getUserAgent());

                    // This starts the browser directly and sets handled, so the generic
                    // startActivity below does not run again.
                    if (!TextUtils.isEmpty(navUrl)) {
                        Intent navigationItemIntent = new Intent(context, SSOBrowserActivity.class);
                        navigationItemIntent.putExtra("key_launch_screen", "navigation_screen");
                        navigationItemIntent.putExtra("KEY_SSO_REQUEST_URL", navUrl);
                        navigationItemIntent.putExtra("KEY_SSO_REQUEST_HEADER", requestHeaderMap);
                        navigationItemIntent.putExtra("KEY_SSO_WEBVIEW_TITLE", navLabel);

                        context.startActivity(navigationItemIntent);
                        handled = true;
                        break;
                    } else {
                        AppUtils.logDebug();
                        DialogUtils.showAlert(context, R.string.AlertMessage_BackendServerError);
                        handled = true;
                        break;
                    }
                } catch (MobileSdkException e) {
                    // A MobileSdkException in this block shows the alert and still counts as
                    // handled.
                    handled = true;
                    AppUtils.logDebug();
                    DialogUtils.showAlert(context, R.string.AlertMessage_BackendServerError);
                    break;
                }

            } else if (navType.equalsIgnoreCase(NavigationType.PUBLIC.toString())) {
                // The URL is handed to any app that can view it; the start happens in the generic
                // block below.
                Uri uri = Uri.parse(navUrl);
                intent = new Intent(Intent.ACTION_VIEW, uri);
                break;

            } else {
                // Any other link type is logged, and with no intent the result is -1.
                AppUtils.logDebug();
            }
        }

        // Results: handled gives 1; a started intent gives 1; a start that throws, or no intent at
        // all, gives -1. Each result carries the item's key.
        NavigationResult result;
        if (!handled) {
            if (intent != null) {
                try {
                    context.startActivity(intent);
                    result = new NavigationResult(this, 1, key);
                } catch (Throwable err) {
                    AppUtils.logDebug();
                    result = new NavigationResult(this, -1, key);
                }
            } else {
                result = new NavigationResult(this, -1, key);
            }
        } else {
            result = new NavigationResult(this, 1, key);
        }
        return result;
    }
}
