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
    TabInfo(TabPagerAdapter _owner, Class _class, int _id) {
        this.owner = _owner;
        this.id = _id;
        this.fragmentClass = _class;
        this.arguments = null;
    }
}
