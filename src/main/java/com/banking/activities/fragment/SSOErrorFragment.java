package com.banking.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.banking.activities.SSOBrowserActivity;
import com.banking.controller.BaseFragment;
import com.ifs.banking.fiid3958.R;

/**
 * The partner page could not be loaded: retry opens it again; after a timeout or a failed
 * authentication the user may also log out.
 */
public class SSOErrorFragment extends BaseFragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.sso_error_fragment, container, false);
		rootView.findViewById(R.id.sso_error_retry).setOnClickListener(new SSOErrorRetryListener(this));
		final View logout = rootView.findViewById(R.id.sso_error_logout);
		logout.setVisibility(getIntent().getBooleanExtra("KEY_SSO_LOGOUT_VISIBILITY", false) ? View.VISIBLE : View.GONE);
		logout.setOnClickListener(new SSOErrorLogoutListener(this));
		return rootView;
	}

	/** Opens the page again with the browser's extras, which the error screen carries. */
	void retry()
	{
		launchActivity(new Intent(context, SSOBrowserActivity.class).putExtras(getIntent()), true);
	}

	/** Asks to log out. */
	private static final class SSOErrorLogoutListener implements View.OnClickListener
	{
		private final SSOErrorFragment fragment;

		SSOErrorLogoutListener(SSOErrorFragment fragment)
		{
			this.fragment = fragment;
		}

		@Override
		public void onClick(View view)
		{
			fragment.showDialog(101);
		}
	}
}
