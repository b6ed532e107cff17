/*
 * Holds the bill pay part of the user configuration. Every field has a default: the shut-off
 * switch starts false, and the success message and rules start as built objects, so a new instance
 * never returns null from its getters.
 */
package com.banking.model.JSON.userConfiguration;

import com.banking.model.JSON.LocalizationLabel;

/** Bill pay: the shut-off switch, the text shown after a payment and the amount limits. */
public class BillPayConfiguration {
    private boolean shutOffSwitch;
    private LocalizationLabel successMessage = new LocalizationLabel();
    private Rules rules = new Rules();

    public boolean isShutOffSwitch() {
        return shutOffSwitch;
    }

    public LocalizationLabel getSuccessMessage() {
        return successMessage;
    }

    public Rules getRules() {
        return rules;
    }

    public static class Rules {
        /**
         * The defaults are 0.01 and 99999.99. This class only holds the bounds; checking an amount
         * against them is left to the callers.
         */
        private double minimum = 0.01;
        private double maximum = 99999.99;

        public double getMinimum() {
            return minimum;
        }

        public double getMaximum() {
            return maximum;
        }
    }
}
