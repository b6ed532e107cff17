package com.banking.components;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.banking.listeners.FooterLoadListener;

import java.util.regex.Pattern;

/**
 * Web view of a cross-sell offer. Its XSellWebViewClient opens the offer's sso:// links in the
 * SSO browser and other links outside the app, and tells the listeners when the page has loaded
 * or failed.
 */
public class XSellWebView extends WebView
{
	/** An sso:// link; group 1 is the id of the navigation link it opens. */
	static final Pattern SSO_ID_PATTERN = Pattern.compile("sso://([^/?#&]+)");

	final Context context;

	/** Told when the page could not be loaded. */
	LoadErrorListener errorListener;

	/** Told when the page has loaded. */
	FooterLoadListener pageFinishedListener;

	public XSellWebView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		setWebViewClient(new XSellWebViewClient(this));
	}

	public void setOnFinishListener(FooterLoadListener listener)
	{
		pageFinishedListener = listener;
	}

	/**
	 * Told when the offer page failed to load.
	 */
	interface LoadErrorListener
	{
		void onLoadError();
	}
}
