package com.banking.security;

import com.banking.core.SessionTimeoutListener;
import com.banking.utils.SessionTimer;
import com.banking.utils.AppUtils;
import com.intuit.security.f;
import com.intuit.security.g;
import com.intuit.security.h;
import com.intuit.security.j;

/**
 * Uses the fixed name "FINGERPRINT_VAULT", so there is one fingerprint vault per device regardless
 * of the user.
 */
public class FingerprintVault extends SecureStorage {
    private String vaultName;
    private com.intuit.security.b vault;

    /*
     * Constructor for class - initializes vault name
     */
    public FingerprintVault() {
        vaultName = "FINGERPRINT_VAULT";
    }

    /**
     * Initialize Vault.
     *
     * @param vaultKey this is the salt key
     * @param pin is user pin
     * @return true if the vault was created
     */
    public boolean createVault(String vaultKey, String pin) {
        boolean success;

        try {
            // Any exception is reported as false. Creating the vault does not set the field, so
            // openVault must follow.
            com.intuit.security.b.a(vaultName, vaultKey, j.AES128, pin);

            success = true;
        } catch (Exception ex) {
            AppUtils.logDebug();

            success = false;
        }

        return success;
    }

    /**
     * Open Vault
     * @param vaultKey this is the salt key
     * @param pin is user pin
     * @return true if the vault was opened
     */
    public boolean openVault(String vaultKey, String pin) {


        try {
            // A handle that is still open is released through closeVault before the field is
            // replaced.
            if (vault != null && vault.c()) {
                closeVault();
            }

            vault = h.a(vaultName, vaultKey, pin);

            return true;
        } catch (f ex) {
            AppUtils.logDebug();

            return false;
        }
    }

    /**
     * Close Vault
     */
    public boolean closeVault() {
        // Clearing the field first makes isOpen false even when the close call fails.
        vault = null;
        return h.a(vaultName);
    }

    /**
     * Deletes Vault
     */
    @Override
    public boolean deleteVault() {
        // With the field cleared, later reads and writes are no-ops until the vault is reopened.
        vault = null;
        return h.b(vaultName);
    }

    /**
     * Returns boolean if vault is open or not
     */
    @Override
    public boolean isOpen() {
        boolean status = false;
        if (vault != null && vault.c()) {
            status = true;
        }
        return status;
    }

    /**
     * Returns boolean if vault has stored data
     */
    @Override
    public boolean hasStoredData() {
        boolean status = false;
        try {
            // Any exception during the check is treated as no stored data.
            if (com.intuit.security.d.b(vaultName) != g.NO_DATA_FOUND) {
                status = true;
            }
        } catch (Exception e) {
            AppUtils.logDebug();
        }
        return status;
    }

    /**
     * Stores data in Vault
     */
    @Override
    public void putValue(String key, String value) {
        try {
            // The old entry is removed first, so getValue, which reads the last matching row,
            // returns this value. Failures are only logged.
            removeValue(key);
            if (null != vault) {
                vault.a(key, value);
            }
        } catch (f ex) {
            AppUtils.logDebug();
        }
    }

    /**
     * Removes data from Vault
     */
    private boolean removeValue(String key) {
        try {
            // False whenever no vault is open.
            return null != vault ? vault.a(key) : false;
        } catch (f ex) {
            AppUtils.logDebug();
        }
        return false;
    }

    /**
     * Gets data from keyVault
     */
    @Override
    public String getValue(String key) {
        try {
            if (null != vault) {
                String[][] vaultData = vault.b(key);
                if (vaultData != null) {
                    // Takes column 2 of the last matching row.
                    return vaultData[vaultData.length - 1][2];
                }
            }
        } catch (f ex) {
            AppUtils.logDebug();

            // An idle or PIN timeout also fires the session timeout listener. The method still
            // returns null.
            if (ex.a == g.IDLE_TOUT || ex.a == g.PIN_TOUT) {
                SessionTimeoutListener timeOutListener = SessionTimer.getInstance().timeoutListener;
                if (timeOutListener != null) {
                    timeOutListener.onSessionTimeout();
                }
            }
        }
        return null;
    }
}
