/*
 * Groups menu items into accounts or additional services, each with its heading's string resource.
 */
package com.banking.utils;

import com.ifs.banking.fiid3958.R;

public enum NavigationSection {

    ACCOUNTS (R.string.navigation_section_accounts),
    ADDITIONAL_SERVICES (R.string.navigation_section_additional);

    public int labelResId;

    NavigationSection(int resId) {
        this.labelResId = resId;
    }

}
