/*
 * Extends the MFA add-channel screen for tablets: tapping the dropdown label opens a dialog of
 * countryAdapter's countries. A pick goes to MFACountrySelectionListener first; then the adapter's
 * selection and the label are set from the static selectedCountry. The selectedCountry() override
 * hands that same value to the base class. startIntent lets helper listeners start activities
 * through this fragment.
 */
package com.banking.tab.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.banking.activities.fragment.MFAAddChannelFragment;
import com.banking.tab.components.CountrySelectionCallback;
import com.banking.utils.CountryUtils;
import com.banking.utils.DeviceUtils;

/**
 * MFA, new number, on a tablet: the country is picked from a dialog, and a link opens the MFA
 * information.
 */
public class MFAAddChannelFragmentTab extends MFAAddChannelFragment
{
	/**
	 * Static, so all instances share it. The dialog reads it back after calling countryCallback,
	 * so its value at that point is what gets marked and shown.
	 */
	static CountryUtils.Country selectedCountry = CountryUtils.defaultCountry;

	private final CountrySelectionCallback countryCallback = new MFACountrySelectionListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		final View view = super.onCreateView(inflater, container, savedInstanceState);
		// Reset on every new view, so an earlier screen's choice is not carried over.
		selectedCountry = CountryUtils.defaultCountry;
		view.findViewById(com.ifs.banking.fiid3958.R.id.mfa_info_link).setOnClickListener(new MFAInfoClickListener(this));
		dropdownLabel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				new AlertDialog.Builder(DeviceUtils.getDialogContext(getActivity())).setAdapter(countryAdapter,
						new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								// which is the tapped row's position in countryAdapter.
								countryCallback.onCountrySelected(countryAdapter.getCountry(which));
								countryAdapter.setSelectedCountry(selectedCountry);
								showCountry(selectedCountry);
							}
						}).show();
			}
		});
		return view;
	}

	@Override
	protected CountryUtils.Country selectedCountry()
	{
		return selectedCountry;
	}

	void startIntent(Intent intent)
	{
		startActivity(intent);
	}
}
