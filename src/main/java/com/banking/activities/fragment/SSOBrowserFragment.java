package com.banking.activities.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.banking.controller.BaseFragment;
import com.banking.utils.AppUtils;
import com.di.mobilesdk.network.RequestCallback;
import com.ifs.banking.fiid3958.R;

import java.io.File;
import java.util.Map;

/**
 * A partner page loaded with the signed-on headers of the launch intent, with back, forward and
 * reload buttons. Files the page offers are downloaded and opened.
 */
public class SSOBrowserFragment extends BaseFragment
{
	WebView webView;

	/** The key_launch_screen extra; null when opened from a cross-sell offer. */
	String launchedFrom;

	final RequestCallback downloadCallback = new SSODownloadCallback(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.sso_browser_fragment, container, false);
		return rootView;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		launchedFrom = getIntent().getStringExtra("key_launch_screen");
		webView = (WebView) findView(R.id.sso_browser);
		webView.getSettings().setJavaScriptEnabled(true);
		CookieManager.getInstance().setAcceptCookie(true);
		webView.setWebViewClient(new SSOWebViewClient(this));
		webView.setDownloadListener(new SSODownloadListener(this));
		findView(R.id.sso_back).setOnClickListener(new SSOBrowserBackListener(this));
		findView(R.id.sso_forward).setOnClickListener(new SSOBrowserForwardListener(this));
		findView(R.id.sso_reload).setOnClickListener(new SSOBrowserReloadListener(this));
		@SuppressWarnings("unchecked")
		final Map<String, String> headers = (Map<String, String>) getIntent().getSerializableExtra("KEY_SSO_REQUEST_HEADER");
		webView.loadUrl(getIntent().getStringExtra("KEY_SSO_REQUEST_URL"), headers);
		updateNavigationButtons();
	}

	void updateNavigationButtons()
	{
		findView(R.id.sso_back).setEnabled(webView.canGoBack());
		findView(R.id.sso_forward).setEnabled(webView.canGoForward());
	}

	/**
	 * Where downloads are saved: the app's cache, which the file provider shares with viewers.
	 */
	static File getDownloadDirectory()
	{
		final File directory = new File(AppUtils.getAppContext().getCacheDir(), "downloads");
		directory.mkdirs();
		return directory;
	}
}
