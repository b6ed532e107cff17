/*
 * Groups the bank's settings into nested holder classes, starting each link, list and section as
 * an empty object so callers can chain calls such as getEmail().getLabel().getString() without
 * null checks. Links are FILabeledLink values, texts are LocalizationLabel values, and the nested
 * classes add a flag or a plain string where a setting needs one. The class exposes getters only.
 */
package com.banking.model.JSON.fiConfiguration;

import com.banking.model.JSON.FILabeledLink;
import com.banking.model.JSON.LocalizationLabel;

import java.util.ArrayList;
import java.util.List;

/**
 * The bank's own settings: its links (registration, website, privacy policy, …), contact data,
 * credential recovery and the texts of the biometric settings. Every getter returns a non-null object.
 */
public class FISpecificConfiguration {
    private FILabeledLink mobileRegistration = new FILabeledLink();
    private FILabeledLink website = new FILabeledLink();
    private FILabeledLink privacyPolicy = new FILabeledLink();
    private FILabeledLink adaptiveConversion = new FILabeledLink();
    /**
     * Starts empty, so a configuration without extra links yields an empty list to iterate over
     * rather than null.
     */
    private List<FILabeledLink> additionalLinks = new ArrayList<FILabeledLink>();
    private CredentialRecovery credentialRecovery = new CredentialRecovery();
    private Email email = new Email();
    private Phone phone = new Phone();
    private AppRatings appRatings = new AppRatings();
    /**
     * Both biometric entries use LabeledFeature, which carries only a localized text.
     */
    private LabeledFeature fingerPrint = new LabeledFeature();
    private LabeledFeature eyeprintId = new LabeledFeature();
    /** The image shown on the login screen; empty for none. */
    private String brandImageUrl;

    public FILabeledLink getMobileRegistration() {
        return mobileRegistration;
    }

    public FILabeledLink getWebsite() {
        return website;
    }

    public FILabeledLink getPrivacyPolicy() {
        return privacyPolicy;
    }

    public FILabeledLink getAdaptiveConversion() {
        return adaptiveConversion;
    }

    public List<FILabeledLink> getAdditionalLinks() {
        return additionalLinks;
    }

    public CredentialRecovery getCredentialRecovery() {
        return credentialRecovery;
    }

    public Email getEmail() {
        return email;
    }

    public Phone getPhone() {
        return phone;
    }

    public AppRatings getAppRatings() {
        return appRatings;
    }

    public LabeledFeature getFingerPrint() {
        return fingerPrint;
    }

    public LabeledFeature getEyeprintId() {
        return eyeprintId;
    }

    public String getBrandImageUrl() {
        return brandImageUrl;
    }

    /** The forgot-password page offered after a wrong password and on the More screen. */
    public static class CredentialRecovery {
        /**
         * A fresh CredentialRecovery reports recovery as disabled, and its url has no default, so
         * it stays null in a fresh instance.
         */
        private boolean enabled;
        private String url;

        public boolean isCredentialRecoveryEnabled() {
            return enabled;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class Email {
        /**
         * address may be null, while label starts as an empty LocalizationLabel whose lookups
         * return an empty string rather than null.
         */
        private String address;
        private LocalizationLabel label = new LocalizationLabel();

        public String getAddress() {
            return address;
        }

        public LocalizationLabel getLabel() {
            return label;
        }
    }

    public static class Phone {
        /**
         * Same shape as Email: phoneNumber has no default and may be null, while label starts as
         * an empty LocalizationLabel.
         */
        private String phoneNumber;
        private LocalizationLabel label = new LocalizationLabel();

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public LocalizationLabel getLabel() {
            return label;
        }
    }

    public static class AppRatings {
        /**
         * Defaults to false, so a fresh AppRatings reports ratings as disabled.
         */
        private boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }
    }

    /** A feature described by a text, e.g. the fingerprint disclaimer. */
    public static class LabeledFeature {
        /**
         * Starts as an empty LocalizationLabel, so a fresh feature's text lookups return an empty
         * string.
         */
        private LocalizationLabel label = new LocalizationLabel();

        public LocalizationLabel getLabel() {
            return label;
        }
    }
}
