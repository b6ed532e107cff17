/*
 * Shows the enrolment page in a WebView with JavaScript on, loading it once and restoring it from
 * saved state when the fragment is recreated. The web client and dialog 1002 come back here: the
 * dialog's Yes ends the activity through onClick. An answer to permission request 5 dials the
 * stored pendingPhoneUrl only when every permission was granted.
 */
package com.banking.activities.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.banking.controller.BaseFragment;
import com.banking.session.AppSession;
import com.banking.utils.AppUtils;
import com.banking.utils.DeviceUtils;
import com.banking.utils.PermissionUtils;
import com.ifs.banking.fiid3958.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Enrolment in bill pay: the bank's enrolment page (gateway_base_url + billpay_registration_url,
 * header guid = the customer). BillPayRegistrationWebViewClient follows its cma://BPReg- links:
 * success opens bill pay, cancel asks here whether to leave (dialog 1002), tel: links dial once
 * CALL_PHONE is granted (request code 5).
 */
public class BillPayRegistrationFragment extends BaseFragment implements DialogInterface.OnClickListener
{
	/** The tel: link waiting for the CALL_PHONE permission. */
	String pendingPhoneUrl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = getThemedInflater(inflater).inflate(R.layout.billpay_registration_layout, container, false);
		return rootView;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		setViewState(0);
		// The sync manager is created before the cookie manager is used, as older Android releases
		// require. Cookies are accepted so the page can keep them between its requests.
		CookieSyncManager.createInstance(context);
		CookieManager.getInstance().setAcceptCookie(true);
		final WebView webView = (WebView) findView(R.id.billpay_registration_view);
		webView.getSettings().setJavaScriptEnabled(true);
		// The WebView does not store what the user types into the page's forms.
		webView.getSettings().setSaveFormData(false);
		webView.setWebViewClient(new BillPayRegistrationWebViewClient(this));
		// Only a fresh start loads the page. After recreation, restoreState brings back the page
		// and its back history, and a reload here would replace them.
		if (savedInstanceState == null)
		{
			final Map<String, String> headers = new HashMap<String, String>();
			// With no vaultKey in the session, the page is requested with an empty header map.
			if (AppSession.getInstance().vaultKey != null)
			{
				headers.put("guid", AppSession.getInstance().vaultKey);
			}
			webView.loadUrl(getString(R.string.gateway_base_url) + getString(R.string.billpay_registration_url), headers);
		}
		else
		{
			webView.restoreState(savedInstanceState);
		}
	}

	/**
	 * Saves the WebView's state into the bundle that onActivityCreated later passes to
	 * restoreState.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		((WebView) findView(R.id.billpay_registration_view)).saveState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected Dialog createDialog(int id)
	{
		// The No button has a null listener, so it only closes the dialog. Yes reaches onClick
		// below. Every other id goes to the base class.
		if (id == 1002)
		{
			return new AlertDialog.Builder(DeviceUtils.getDialogContext(getActivity())).setTitle(R.string.billpay_registration_title)
					.setMessage(R.string.billpay_registration_leave).setPositiveButton(R.string.AlertButton_Yes, this)
					.setNegativeButton(R.string.AlertButton_No, null).create();
		}
		return super.createDialog(id);
	}

	/**
	 * "Yes" of dialog 1002: the enrolment is left.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		finishActivity();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// Dials only when all three hold: request code 5, every result granted, and a link still
		// pending.
		if (requestCode == 5 && PermissionUtils.allGranted(grantResults) && pendingPhoneUrl != null)
		{
			AppUtils.dialPhoneNumber(pendingPhoneUrl);
		}
		// Cleared whatever the answer, so a later permission result cannot dial an old link.
		pendingPhoneUrl = null;
	}
}
