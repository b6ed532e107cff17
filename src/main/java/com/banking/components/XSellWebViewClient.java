package com.banking.components;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.banking.activities.SSOBrowserActivity;
import com.banking.config.ConfigLoader;
import com.banking.model.JSON.NavigationLink;
import com.banking.model.JSON.userConfiguration.NavigationLinksConfiguration;
import com.banking.session.AppSession;
import com.banking.utils.AppUtils;
import com.banking.utils.SsoAuthHelper;
import com.ifs.banking.fiid3958.R;

import java.util.HashMap;
import java.util.regex.Matcher;

/**
 * Custom WebViewClient that knows how to deal with XSell webview links.
 * XSell links use `sso://` and contain all the information required to create dynamic webviews.
 * 
 */
final class XSellWebViewClient extends WebViewClient {

	/** Reference to the outer XSellWebView object. */
    final XSellWebView webView;
    
    
    //
    // Class Methods
    //
    
    /**
     * Constructs an instance with the invoking {@link XSellWebView}.
     */
    XSellWebViewClient(XSellWebView xSellWebView) {
		// The host view is kept so the callbacks below can read its listeners and its context.
		super();
		webView = xSellWebView;
    }
    
    
    //
    // WebViewClient Methods
    //
    
    @Override
    public final void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
        // Handles an error when retrieving a page
        super.onReceivedError(view, errorCode, description, failingUrl);
        AppUtils.log();

        // A load error is reported only when a listener is set; otherwise nothing beyond the log
        // happens.
        if (this.webView.errorListener != null) {
        	// Notify the listener of the error
        	this.webView.errorListener.onLoadError();
        }
    }

    @Override
    public final void onPageFinished(final WebView view, final String url) {
    	// Every finished page, including redirects, notifies the listener when one is set.
    	if (this.webView.pageFinishedListener != null) {
    		// Notify the listener that the page finished loading.
    		this.webView.pageFinishedListener.onLoadFinished();
    	}
    }
    
    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        // Handles an overriding request or a redirect request
        super.shouldOverrideUrlLoading(view, url);
        
        // Check to see if the url is an SSO URL.
		boolean isSSOURL = false;
		if (url != null && url.startsWith("sso://")) {
			isSSOURL = true;
		}
			
		if (isSSOURL) {
			// Parse the URL in order to retrieve the ID.
			String id = "";
			// find() takes the first match anywhere in the URL, and group 1 is used as the
			// navigation link ID.
			Matcher matcher = XSellWebView.SSO_ID_PATTERN.matcher(url);
	        if (matcher.find()) {
	            id = matcher.group(1);
	        }

	        // Match the ID up with one of the Navigation Configurations.
	        Context context = this.webView.context;
	        NavigationLinksConfiguration config = ConfigLoader.getConfiguration(NavigationLinksConfiguration.class);
			NavigationLink navigationLink = null;
			// The first configured link with an equal, non-null ID wins. An unknown ID starts
			// nothing, yet the URL is still reported as handled.
			if (config != null && config.getNavigationLinks() != null && config.getNavigationLinks().size() > 0) {
				for (NavigationLink link : config.getNavigationLinks()) {
					if (link.getId() != null && link.getId().equals(id)) {
						// The ID matched.
						navigationLink = link;
						break;
					}
				}
			}
			
			if (navigationLink != null) {
		        // Begin building the parameters for the SSO WebView
		        String vaultKey = AppSession.getInstance().vaultKey;
		        String loadUrl = navigationLink.getUrl();
		        String loadTitle = "";
		        if (navigationLink.getLabel() != null) {
		        	loadTitle = navigationLink.getLabel().getString();
		        }
		        String authorization = SsoAuthHelper.getSsoAuthorization();
		        String userAgent = SsoAuthHelper.getUserAgent();

		        // Check if any of the parameters are empty
				if (vaultKey == null || TextUtils.isEmpty(loadUrl) || TextUtils.isEmpty(loadTitle) 
				        || TextUtils.isEmpty(authorization)) {
										        
					// If the vault key, URL, title or authorization is missing, navigation is
					// dropped silently. The user agent is not checked.
					return true;
				}
					
		        // Create the header hash
		        HashMap<String, String> headers = new HashMap<String, String>();
		        // These headers travel to SSOBrowserActivity as one extra. HashMap is
		        // Serializable, which putExtra needs for this overload.
		        headers.put("Connection", "Keep-Alive");
		        headers.put("guid", vaultKey);
		        headers.put("diid", AppUtils.getString(R.string.fiid));
		        headers.put("intuit_offeringid", AppUtils.getString(R.string.intuit_offeringid_val));
		        headers.put("intuit_tid", AppUtils.getTransactionId());
		        headers.put("Content-Type", "text/plain");
		        headers.put("Authorization", authorization);
		        headers.put("X-Forwarded-For", AppUtils.getIpAddress());
		        headers.put("user-agent", userAgent);
		      
		        // Create the Intent.
		        Intent intent = new Intent(context, SSOBrowserActivity.class);
		        // NEW_TASK lets startActivity work when the stored context is not an Activity.
		        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        intent.putExtra("KEY_SSO_REQUEST_URL", loadUrl);
		        intent.putExtra("KEY_SSO_WEBVIEW_TITLE", loadTitle);
		        intent.putExtra("KEY_SSO_REQUEST_HEADER", headers);
		        context.startActivity(intent);
			}
		} else {
			// Not an SSO URL. Start the phone's default app for the url.
			final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	        // Non-SSO links are never loaded inside this WebView. Every such URL opens in an
	        // external app.
	        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        view.getContext().startActivity(intent);
		}
		
		// The URL is always reported as handled.
		return true;
    }

    @Override
    public final void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
        // The default WebViewClient handling cancels the load, so pages with certificate errors do
        // not display.
        super.onReceivedSslError(view, handler, error);
        AppUtils.log();
    }
}
