package com.banking.model.JSON.userConfiguration;

import com.banking.model.JSON.FILabeledLink;

import java.util.ArrayList;
import java.util.List;

/** Links to third-party features, shown on the More screen to logged-in users. */
public class ThirdPartyConfiguration {
    private boolean enabled;
    private List<FILabeledLink> features = new ArrayList<FILabeledLink>();

    public boolean isEnabled() {
        return enabled;
    }

    /** Never null. */
    public List<FILabeledLink> getFeatures() {
        return features;
    }
}
