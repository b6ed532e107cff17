package com.banking.tab.components;

import com.banking.utils.CountryUtils;

/**
 * Told which country the user picked for a new MFA phone number.
 */
public interface CountrySelectionCallback
{
	void onCountrySelected(CountryUtils.Country country);
}
