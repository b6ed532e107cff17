/*
 * Builds the screen for adding a phone number: an input for the number, a country label that opens
 * and closes a drop-down list of countries, and a next button. Picking a row stores the country,
 * marks it in the adapter, relabels it, enables next only for the default country, and fades the
 * list out. submitChannel sends the typed number with the default country's ISO code. The service
 * reply reaches handleNextStep, which opens the out-of-band status screen.
 */
package com.banking.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.banking.activities.MFAOOBStatusActivity;
import com.banking.adapters.CountryAdapter;
import com.banking.model.request.beans.MFAChannelInfoObj;
import com.banking.utils.CountryUtils;
import com.ifs.banking.fiid3958.R;

/**
 * MFA, new number: the user picks the country from the drop-down (only the default country's
 * numbers can be added) and types the number the bank calls with the code.
 */
public class MFAAddChannelFragment extends BaseDialogFragment
{
	/**
	 * Held as a View and cast to TextView wherever its text or editor listener is needed.
	 */
	protected View channelInput;
	protected TextView dropdownLabel;
	protected View dropdownList;
	public View nextButton;
	protected CountryAdapter countryAdapter;
	/**
	 * Starts at CountryUtils.defaultCountry and changes only through selectCountry.
	 */
	private CountryUtils.Country country = CountryUtils.defaultCountry;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = getThemedInflater(inflater).inflate(R.layout.mfa_add_channel_fragment, container, false);
		channelInput = rootView.findViewById(R.id.tfrAmntEditTxt);
		((TextView) channelInput).setOnEditorActionListener(new MFAAddChannelEditorActionListener(this));
		dropdownLabel = (TextView) rootView.findViewById(R.id.mfa_country);
		dropdownList = rootView.findViewById(R.id.mfa_country_list);
		nextButton = rootView.findViewById(R.id.mfa_next);
		nextButton.setOnClickListener(new MFAAddChannelClickListener(this));
		countryAdapter = new CountryAdapter(getActivity(), CountryUtils.countries);
		// Marks the starting country in the adapter so the list shows the same choice as the
		// label.
		countryAdapter.setSelectedCountry(country);
		((ListView) dropdownList).setAdapter(countryAdapter);
		((ListView) dropdownList).setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Selects first and then hides, so the label and button are already updated while
				// the list fades.
				selectCountry(countryAdapter.getCountry(position));
				hideCountries();
			}
		});
		dropdownLabel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The label toggles the list: a visible list fades out, while a hidden one appears
				// at once with no animation.
				if (dropdownList.getVisibility() == View.VISIBLE)
				{
					hideCountries();
				}
				else
				{
					dropdownList.setVisibility(View.VISIBLE);
				}
			}
		});
		// Labels the starting country before the view is returned.
		showCountry(country);
		return rootView;
	}

	protected void showCountry(CountryUtils.Country shown)
	{
		// Label format is name, then code in parentheses, e.g. a country named X with code Y reads
		// "X (Y)".
		dropdownLabel.setText(shown.name + " (" + shown.code + ")");
	}

	private void selectCountry(CountryUtils.Country selected)
	{
		country = selected;
		countryAdapter.setSelectedCountry(selected);
		showCountry(selected);
		// Picking any other country turns next off, and picking the default again turns it back
		// on.
		nextButton.setEnabled(selected.equals(CountryUtils.defaultCountry));
	}

	private void hideCountries()
	{
		// Fades alpha from 1 to 0 over 200 ms; the animation alone does not change the list's
		// visibility, so what happens at the end is up to MFAAddChannelAnimationListener.
		final Animation fade = new AlphaAnimation(1, 0);
		fade.setDuration(200);
		fade.setAnimationListener(new MFAAddChannelAnimationListener(this));
		dropdownList.startAnimation(fade);
	}

	/** The country the number is in. */
	protected CountryUtils.Country selectedCountry()
	{
		return country;
	}

	/**
	 * Sends the number; only the default country's numbers get this far.
	 */
	void submitChannel()
	{
		// Repeats the button's country rule, so nothing is sent for another country even when this
		// is reached some other way.
		if (!selectedCountry().equals(CountryUtils.defaultCountry))
		{
			return;
		}
		// Sends the number as typed, with the default country's ISO code rather than any value
		// taken from the selected country.
		submitRequest(new MFAChannelInfoObj(((TextView) channelInput).getText().toString(), CountryUtils.DEFAULT_COUNTRY_ISO));
	}

	/**
	 * The bank is calling the number: the next screen shows the code to key in.
	 */
	@Override
	public void handleNextStep()
	{
		launchActivity(new Intent(context, MFAOOBStatusActivity.class), true);
	}
}
