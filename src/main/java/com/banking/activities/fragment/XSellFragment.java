package com.banking.activities.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.banking.controller.BaseFragment;
import com.banking.utils.AnalyticsScreen;
import com.banking.utils.DataLoader;
import com.ifs.banking.fiid3958.R;

/**
 * The cross-sell offer on a screen of its own: the offer page, whose links open as
 * XSellWebViewClient says, and a close button.
 */
public class XSellFragment extends BaseFragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.xsell_fragment, container, false);
		final DataLoader offer = new DataLoader(AnalyticsScreen.MOBILE_ACCOUNT_CARD);
		offer.load();
		((WebView) rootView.findViewById(R.id.xsell_offer)).loadDataWithBaseURL("file:///android_asset/",
				offer.getXSellHtml(), "text/html", "utf-8", null);
		rootView.findViewById(R.id.xsell_close).setOnClickListener(new XSellClickListener(this));
		return rootView;
	}

	/** Closes the offer screen. */
	void closeXSell()
	{
		finishActivity();
	}
}
