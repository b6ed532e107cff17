package com.banking.activities.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.banking.activities.P2PActivity;
import com.banking.controller.P2PBaseFragment;
import com.banking.session.AppSession;
import com.banking.utils.AppUtils;
import com.banking.utils.DeviceUtils;
import com.banking.utils.PermissionUtils;
import com.ifs.banking.fiid3958.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Enrolment in Pay People: the bank's enrolment page (gateway_base_url + p2p_registration_url,
 * header guid = the customer). P2PRegistrationWebViewClient follows its cma://P2PReg- links: success
 * opens Pay People again, failure shows P2PRegistrationErrorFragment, cancel asks here whether to
 * leave (dialog 1002); tel: links dial once CALL_PHONE is granted (request code 5).
 */
public class P2PRegistrationFragment extends P2PBaseFragment
{
	/** The tel: link waiting for the CALL_PHONE permission. */
	String phoneUri;

	/**
	 * "false" when an enrolment the page reports done must still be checked with the gateway;
	 * otherwise Pay People opens as for a registered user (P2P_REGISTERED_USER).
	 */
	String registeredUserFlag;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = getThemedInflater(inflater).inflate(R.layout.p2p_registration_layout, container, false);
		return rootView;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		registeredUserFlag = getString(R.string.p2p_registered_user_flag);
		CookieSyncManager.createInstance(context);
		CookieManager.getInstance().setAcceptCookie(true);
		final WebView webView = (WebView) findView(R.id.p2p_registration_view);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSaveFormData(false);
		webView.setWebViewClient(new P2PRegistrationWebViewClient(this));
		final Map<String, String> headers = new HashMap<String, String>();
		if (AppSession.getInstance().vaultKey != null)
		{
			headers.put("guid", AppSession.getInstance().vaultKey);
		}
		webView.loadUrl(getString(R.string.gateway_base_url) + getString(R.string.p2p_registration_url), headers);
	}

	@Override
	protected Dialog createDialog(int id)
	{
		if (id == 1002)
		{
			return new AlertDialog.Builder(DeviceUtils.getDialogContext(getActivity())).setTitle(R.string.NavBarTitle_P2P)
					.setMessage(R.string.p2p_registration_leave)
					.setPositiveButton(R.string.AlertButton_Yes, new P2PRegistrationAccountDetailListener(this))
					.setNegativeButton(R.string.AlertButton_No, new P2PRegistrationDialogCancelListener(this)).create();
		}
		return super.createDialog(id);
	}

	/**
	 * "No" of dialog 1002: the enrolment page stays.
	 */
	void onDialogCancelled()
	{
		dismissDialog(1002);
	}

	/**
	 * The page reported that the enrolment failed.
	 */
	void handleRegistrationFailure()
	{
		((P2PActivity) getActivity()).showRegistration(P2PRegistrationErrorFragment.class);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		if (requestCode == 5 && PermissionUtils.allGranted(grantResults) && phoneUri != null)
		{
			AppUtils.dialPhoneNumber(phoneUri);
		}
		else if (requestCode == 5)
		{
			PermissionUtils.showPermissionDeniedDialog(getActivity(), R.string.phonecall_permission_explanation_title,
					R.string.error_phonecall_permission_denied);
		}
	}
}
