/*
 * Shows the web page whose URL comes from the host activity's "Privacy url" intent extra, in a
 * WebView handled by MFAInfoWebViewClient.
 */
package com.banking.tab.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.banking.controller.BaseFragment;
import com.ifs.banking.fiid3958.R;

/**
 * The bank's privacy page, opened from the MFA information (extra "Privacy url").
 */
public class MFAInfoWebviewFragmentTab extends BaseFragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = getThemedInflater(inflater).inflate(R.layout.mfa_info_webview_fragment, container, false);
		final WebView page = (WebView) rootView.findViewById(R.id.mfa_info_web_view);
		// The client is set before loadUrl so that it also handles the first page load.
		page.setWebViewClient(new MFAInfoWebViewClient(this));
		page.loadUrl(getActivity().getIntent().getStringExtra("Privacy url"));
		return rootView;
	}
}
