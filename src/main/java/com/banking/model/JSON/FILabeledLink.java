package com.banking.model.JSON;

import java.util.ArrayList;
import java.util.List;

/** A link of the configuration: a URL and its label (website, privacy policy, additional links, …). */
public class FILabeledLink {
    private String url;
    private LocalizationLabel label = new LocalizationLabel();
    /** Ids of the apps that must not show this link. */
    private List<String> blacklistAppIds = new ArrayList<String>();

    public String getUrl() {
        return url;
    }

    /** Never null. */
    public LocalizationLabel getLabel() {
        return label;
    }

    /** Never null. */
    public List<String> getBlacklistAppIds() {
        return blacklistAppIds;
    }
}
