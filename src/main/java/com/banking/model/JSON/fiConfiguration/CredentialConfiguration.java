/*
 * Holds the password rules read from the configuration: the top object starts with a Password
 * whose validator list starts empty, and each PasswordValidator pairs a pattern with the label
 * that describes it.
 */
package com.banking.model.JSON.fiConfiguration;

import com.banking.model.JSON.LocalizationLabel;

import java.util.ArrayList;
import java.util.List;

/** The rules a new password must meet, each a regular expression (found anywhere) with its label. */
public class CredentialConfiguration {
    private Password password = new Password();

    public Password getPassword() {
        return password;
    }

    public static class Password {
        private List<PasswordValidator> passwordValidators = new ArrayList<PasswordValidator>();

        public List<PasswordValidator> getPasswordValidators() {
            return passwordValidators;
        }
    }

    public static class PasswordValidator {
        /**
         * A fresh validator has an empty pattern and an empty label, so neither getter returns
         * null.
         */
        private String pattern = "";
        private LocalizationLabel label = new LocalizationLabel();

        public String getPattern() {
            return pattern;
        }

        public LocalizationLabel getLabel() {
            return label;
        }
    }
}
