package com.banking.tab.fragment;

import com.banking.tab.components.CountrySelectionCallback;
import com.banking.utils.CountryUtils;

/**
 * Listener to handle country selection from the dialog
 *
 */
final class MFACountrySelectionListener implements CountrySelectionCallback {

    /**
     * Tab holding the MFA channel page
     */
    final MFAAddChannelFragmentTab tab;


    /**
     * Create a country selection listener
     *
     * @param selectionTab Tab holding the MFA channel page
     */
    MFACountrySelectionListener(final MFAAddChannelFragmentTab selectionTab) {
        tab = selectionTab;
    }


    /**
     * Indicate that the country has been set
     *
     * @param country Selected country
     */
    @Override
    public final void onCountrySelected(final CountryUtils.Country country) {

        // if the country is not the default, disable the next button
        if (!country.equals(CountryUtils.defaultCountry)) {

            // disable the next button
            tab.nextButton.setEnabled(false);
        } else {
            tab.nextButton.setEnabled(true);
        }

        // set the selected country
        MFAAddChannelFragmentTab.selectedCountry = country;
    }
}
