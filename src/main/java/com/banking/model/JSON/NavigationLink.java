package com.banking.model.JSON;

/**
 * One entry of the navigation menu. A built-in screen is named by its id alone (e.g. "accounts");
 * any other entry needs a type ("SSO" or "PUBLIC"), a label and a URL, and may name an icon URL.
 */
public class NavigationLink {
    private String id;
    private String type;
    private LocalizationLabel label;
    private String url;
    private String icon;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    /** Null when the entry has no label. */
    public LocalizationLabel getLabel() {
        return label;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }
}
