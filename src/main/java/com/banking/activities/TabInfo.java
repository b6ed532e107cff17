package com.banking.activities;

import android.os.Bundle;

/**
 * Holds the fragment class, the arguments and the id of a tab.
 */
final class TabInfo {
    final TabPagerAdapter owner;
    final Class<?> fragmentClass;
    final Bundle arguments;
    final int id;

    /**
     * Arguments are always null, so tab fragments are created without a bundle.
     */
    TabInfo(TabPagerAdapter owner, Class fragmentClass, int id) {
        this.owner = owner;
        this.id = id;
        this.fragmentClass = fragmentClass;
        this.arguments = null;
    }
}
