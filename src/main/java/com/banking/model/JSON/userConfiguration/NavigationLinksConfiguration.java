package com.banking.model.JSON.userConfiguration;

import com.banking.model.JSON.NavigationLink;

import java.util.ArrayList;
import java.util.List;

/** The order and extra entries of the navigation menu; an empty list means the default menu. */
public class NavigationLinksConfiguration {
    private List<NavigationLink> navigationLinks = new ArrayList<NavigationLink>();

    public List<NavigationLink> getNavigationLinks() {
        return navigationLinks;
    }

    public int getNavigationLinksSize() {
        return navigationLinks.size();
    }
}
