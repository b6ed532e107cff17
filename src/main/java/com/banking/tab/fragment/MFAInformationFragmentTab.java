/*
 * Inflates the MFA information layout. When the configuration has a privacy policy, it turns the
 * privacy label into a link whose click runs PrivacyUrlClickAction with the policy URL.
 * startIntent lets helper classes start activities through this fragment.
 */
package com.banking.tab.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.banking.config.ConfigLoader;
import com.banking.controller.BaseFragment;
import com.banking.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.ifs.banking.fiid3958.R;

/**
 * What the second factor of secure login is, with a link to the bank's privacy policy.
 */
public class MFAInformationFragmentTab extends BaseFragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = getThemedInflater(inflater).inflate(R.layout.mfa_information_fragment, container, false);
		final TextView privacy = (TextView) rootView.findViewById(R.id.mfa_privacy_link);
		final FISpecificConfiguration fi = ConfigLoader.getConfiguration(FISpecificConfiguration.class);
		// With no configuration or no policy, the label keeps its text from the layout and is not
		// a link.
		if (fi != null && fi.getPrivacyPolicy() != null)
		{
			final SpannableStringBuilder text = new SpannableStringBuilder(getString(R.string.contact_us_privacy));
			// The span covers the whole string, so a tap anywhere on the text triggers the action.
			text.setSpan(new ActionClickableSpan(this, new PrivacyUrlClickAction(this, fi.getPrivacyPolicy().getUrl())), 0,
					text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			privacy.setText(text);
			// Without LinkMovementMethod, taps on the TextView would not reach the clickable span.
			privacy.setMovementMethod(LinkMovementMethod.getInstance());
		}
		return rootView;
	}

	void startIntent(Intent intent)
	{
		startActivity(intent);
	}
}
