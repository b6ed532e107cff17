/*
 * Holds one remote deposit setting, the deposit history shut-off switch, through a DepositHistory
 * built up front so a new instance never returns null.
 */
package com.banking.model.JSON.userConfiguration;

/** Remote deposit capture (check deposit). */
public class RDCConfiguration {
    private DepositHistory depositHistory = new DepositHistory();

    public DepositHistory getDepositHistory() {
        return depositHistory;
    }

    public static class DepositHistory {
        /**
         * Stays false unless a value is bound in.
         */
        private boolean shutOffSwitch;

        public boolean isShutOffSwitch() {
            return shutOffSwitch;
        }
    }
}
