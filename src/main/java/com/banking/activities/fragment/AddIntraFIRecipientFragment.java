/*
 * Loads a configured add-recipient page in a WebView with extra request headers, among them an
 * OAuth Authorization header signed with HMAC-SHA1 from vault consumer keys and the session access
 * token. If building the headers throws AuthException or UserAgentException, the whole header map
 * is dropped and the page loads without it. If no URL is configured, a RecipientAddedEvent(false,
 * null) is posted on the bus and no page is loaded.
 */
package com.banking.activities.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.banking.oauth.AuthException;
import com.banking.oauth.OAuthSigner;
import com.banking.oauth.SignatureMethod;
import com.banking.config.ConfigLoader;
import com.banking.controller.BaseFragment;
import com.banking.events.RecipientAddedEvent;
import com.banking.model.JSON.userConfiguration.TransferConfiguration;
import com.banking.session.AppSession;
import com.banking.utils.AppUtils;
import com.banking.security.CryptoUtils;
import com.banking.security.SecureStorage;
import com.banking.security.VaultFactory;
import com.di.mobilesdk.exception.UserAgentException;
import com.ifs.banking.fiid3958.R;

import java.util.HashMap;
import java.util.Map;

public class AddIntraFIRecipientFragment extends BaseFragment
{
    /** {@inheritDoc} */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        rootView = inflater.inflate(R.layout.add_intra_fi_recipient_layout, container, false);
        return rootView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        setViewState(View.VISIBLE);

        WebView webView = (WebView) findView(R.id.add_recipient_view);

        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);
        // Passing false clears the in-memory cache but leaves cached files on disk.
        webView.clearCache(false);
        Map<String, String> extraHeaders = new HashMap<String, String>();
        try
        {
            // keep the connection alive
            extraHeaders.put("Connection", "Keep-Alive");
            // The guid header is added only when a vault key exists, yet the signature URL below
            // embeds the vault key in either case.
            if (AppSession.getInstance().vaultKey != null)
            {
                // adding guid header
                extraHeaders.put("guid", AppSession.getInstance().vaultKey);
            }
            extraHeaders.put("diid", AppUtils.getString(R.string.fiid));
            extraHeaders.put("intuit_offeringid", AppUtils.getString(R.string.intuit_offeringid_val));
            String transactionId = AppUtils.getTransactionId();
            extraHeaders.put("intuit_tid", transactionId);

            // plain text content type
            extraHeaders.put("Content-Type", "text/plain");

            SecureStorage vault = VaultFactory.getVault(CryptoUtils.getPreferredVaultClass());
            String consumerKey = vault.getValue("ConsumerKey");
            String consumerSecretKey = vault.getValue("ConsumerSecret");

            String accessToken = AppSession.getInstance().accessToken;
            String accessTokenSecret = AppSession.getInstance().accessTokenSecret;


            // The signature is computed over this URL, built from the fiid and vault key, not over
            // the page URL loaded later.
            String signatureUrl = AppUtils.formatString(R.string.sso_signature_url,
                                             new Object[]{AppUtils.getString(R.string.fiid), AppSession.getInstance().vaultKey});

            // HMAC-SHA1 signs with both the consumer secret and the access token secret.
            String authHeader =
                OAuthSigner.buildAuthorizationHeader(SignatureMethod.HMAC_SHA_1, consumerKey, consumerSecretKey, accessToken,
                                accessTokenSecret, signatureUrl, 0);
            extraHeaders.put("Authorization", authHeader);

            String xForwardedFor = AppUtils.getIpAddress();
            extraHeaders.put("X-Forwarded-For", xForwardedFor);

            String userAgent=AppUtils.getUserAgent();
            extraHeaders.put("user-agent", userAgent);
        }
        catch (AuthException e)
        {
            AppUtils.logDebug();
            // The map is set to null rather than trimmed, so loadUrl receives no extra headers at
            // all, not a partial set.
            extraHeaders = null;
        }
        catch (UserAgentException e)
        {
            extraHeaders = null;
            AppUtils.logDebug();
        }
        WebSettings settings = webView.getSettings();

        settings.setBuiltInZoomControls(false);

        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptEnabled(true);
        // Stops the WebView from storing form entries and passwords typed into the page.
        settings.setSaveFormData(false);
        settings.setSavePassword(false);

        // CookieManager is a process-wide singleton, so this applies to every WebView in the app.
        CookieManager.getInstance().setAcceptCookie(true);

        webView.setWebViewClient(new AddRecipientWebViewClient(this));

        TransferConfiguration transferConfig = ConfigLoader.getConfiguration(TransferConfiguration.class);
        TransferConfiguration.IntraFITransferConfiguration intraFITransfer = transferConfig.getIntraFITransfer();

        String addRecipientURL = null;

        // A missing intra-FI section leaves the URL null, which takes the event path below.
        if (intraFITransfer != null)
        {
            addRecipientURL = intraFITransfer.getAddRecipientURL();
        }

        if (!TextUtils.isEmpty(addRecipientURL))
        {
            AppUtils.logDebug();
            webView.loadUrl(addRecipientURL, extraHeaders);
        }
        else
        {
            // The event with false and null reports that no recipient was added, so listeners
            // learn the page was never shown.
            AppUtils.getBus().post(new RecipientAddedEvent(false, null));
        }
    }
}
