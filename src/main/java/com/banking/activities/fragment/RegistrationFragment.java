package com.banking.activities.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.banking.config.ConfigLoader;
import com.banking.controller.BaseFragment;
import com.banking.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.utils.AppUtils;
import com.banking.utils.DeviceUtils;
import com.banking.utils.PermissionUtils;
import com.ifs.banking.fiid3958.R;

/**
 * Sign-up: the bank's registration page (FISpecificConfiguration.mobileRegistration.url). Its
 * intuitapp:// links open the MFA step of the site, contact us, the login or the ATMs; tel: links
 * call; a page that takes over 60 s to load is stopped.
 */
public class RegistrationFragment extends BaseFragment
{
	private static final int LOAD_ERROR = 1;
	private static final int TIMEOUT = 2;

	WebView webView;

	/** The number a tel: link asked to call, kept while the permission is asked. */
	String callUrl;

	private String registrationUrl;

	private String loadError;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = getThemedInflater(inflater).inflate(R.layout.registration_fragment, container, false);
		webView = (WebView) rootView.findViewById(R.id.registration_web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new RegistrationWebViewClient(this));
		registrationUrl = ConfigLoader.getConfiguration(FISpecificConfiguration.class).getMobileRegistration().getUrl();
		webView.loadUrl(registrationUrl);
		return rootView;
	}

	/**
	 * The site's identity check: its session cookie goes with the request for the MFA step of the
	 * registration the site named.
	 */
	void showMFA(String registrationId, String cookie)
	{
		CookieManager.getInstance().setCookie(registrationUrl, cookie);
		webView.loadUrl(registrationUrl + "/mfa/" + registrationId);
	}

	void showLoadError(String description)
	{
		loadError = description;
		showDialog(LOAD_ERROR);
	}

	void showTimeoutError()
	{
		showDialog(TIMEOUT);
	}

	@Override
	protected Dialog createDialog(int id)
	{
		if (id != LOAD_ERROR && id != TIMEOUT)
		{
			return super.createDialog(id);
		}
		return new AlertDialog.Builder(DeviceUtils.getDialogContext(getActivity())).setTitle(R.string.AlertTitle_Sorry)
				.setMessage(id == TIMEOUT ? getString(R.string.registration_timeout) : loadError).setCancelable(false)
				.setPositiveButton(R.string.AlertButton_OK, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						finishActivity();
					}
				}).create();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		if (requestCode == 5 && PermissionUtils.allGranted(grantResults))
		{
			AppUtils.dialPhoneNumber(callUrl);
		}
	}
}
