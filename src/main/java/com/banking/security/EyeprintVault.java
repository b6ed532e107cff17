package com.banking.security;

import com.banking.core.SessionTimeoutListener;
import com.banking.utils.SessionTimer;
import com.banking.utils.AppUtils;
import com.intuit.security.f;
import com.intuit.security.g;
import com.intuit.security.h;
import com.intuit.security.j;

/**
 * Uses the fixed name "EYEPRINT_VAULT", so there is one eyeprint vault per device whichever user
 * is logged in. VaultFactory deletes it only when "eyeprint_id" matches the current vault-key
 * hash.
 */
public class EyeprintVault extends SecureStorage {
    private String vaultName;
    private com.intuit.security.b vault;

    /*
     * Constructor for class - initializes vault name
     */
    public EyeprintVault() {
        vaultName = "EYEPRINT_VAULT";
    }

    /**
     * Initialize Vault.
     *
     * @param vaultKey this is the salt key
     * @param pin      is user pin
     * @return true if the vault was created
     */
    public boolean createVault(String vaultKey, String pin) {
        // Any exception is reported as false. The vault field is not set here, so openVault is
        // still needed afterwards.
        boolean success;

        try {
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
     *
     * @param vaultKey this is the salt key
     * @param pin      is user pin
     * @return true if the vault was opened
     */
    public boolean openVault(String vaultKey, String pin) {
        boolean success;

        try {
            // A handle that is still open is first released through closeVault, which also
            // clears the field.
            if (vault != null && vault.c()) {
                closeVault();
            }
            vault = h.a(vaultName, vaultKey, pin);

            success = true;
        } catch (f ex) {
            AppUtils.logDebug();

            success = false;
        }


        return success;
    }

    /**
     * Close Vault
     */
    public boolean closeVault() {
        // The field is cleared before the close call, so isOpen reports false afterwards even if
        // closing returns false.
        AppUtils.logDebug();

        vault = null;
        return h.a(vaultName);
    }

    /**
     * Deletes Vault
     */
    @Override
    public boolean deleteVault() {
        // With the field cleared, later putValue and getValue calls do nothing until the vault is
        // reopened.
        vault = null;
        return h.b(vaultName);
    }

    /**
     * Returns boolean if vault is open or not
     */
    @Override
    public boolean isOpen() {
        return vault != null && vault.c();
    }

    /**
     * Returns boolean if vault has stored data
     */
    @Override
    public boolean hasStoredData() {
        boolean status = false;

        try {
            // Any exception while checking counts as no stored data.
            if (com.intuit.security.d.b(vaultName) != g.NO_DATA_FOUND) {
                status = true;
            }
        } catch (Exception ex) {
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
            // Entries under this key are removed first, so at most one entry remains for it.
            // Errors are only logged, and nothing is written while no vault is open.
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
            // Returns false when no vault is open.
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
                    // When several rows match, the last row's column 2 is returned.
                    return vaultData[vaultData.length - 1][2];
                }
            }
        } catch (f ex) {
            AppUtils.logDebug();
            // An idle or PIN timeout notifies the session timeout listener, if one is set. The
            // caller still receives null.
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
