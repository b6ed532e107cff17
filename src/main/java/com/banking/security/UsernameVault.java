package com.banking.security;

import android.text.TextUtils;

import com.banking.core.SessionTimeoutListener;
import com.banking.session.AppSession;
import com.banking.utils.AppUtils;
import com.banking.utils.CredentialStore;
import com.banking.utils.FileUtils;
import com.banking.utils.SessionTimer;
import com.intuit.security.f;
import com.intuit.security.g;
import com.intuit.security.h;
import com.intuit.security.j;

import java.util.ArrayList;

/*
 * Username Vault class extends SecureStorage and stores the user login info. It is opened with a key
 * derived from the username and a pin derived from the password.
 */
public class UsernameVault extends SecureStorage {
    /**
     * vaultId must be set before any other call. It names both the vault and the file that records
     * APP_VERSION.
     */
    public com.intuit.security.b vault;
    public String vaultId;

    public UsernameVault() {
    }

    /*
     * Initializes username vault based on the salt and pin, moving data from the old per-user vault if present
     *
     * @param username - user name the old vault is named after
     *
     * @param vaultKey - salt key
     *
     * @param pin - generated pin from password
     *
     * @return - true if vault is initialized successfully - false if not
     */
    public boolean migrateVault(String username, String vaultKey, String pin) {
        // Moves data from the old per-user vault into vaultId. Data is copied only when the old
        // vault has data and the new one is empty. If the new vault already has data, the old
        // vault is just deleted. Returns false only when the final create-or-check step throws,
        // because migration errors are only logged.
        boolean success = true;
        String vaultToDelete = buildVaultName(username);
        String cryptoKey = deriveKey(username, pin);
        // The old vault's name comes from the username, and its key from deriveKey(username, pin).
        // Both must match exactly as they were built for the old vault.
        g tempStoreStatus = com.intuit.security.d.b(vaultToDelete);
        g vaultStoreStatus = com.intuit.security.d.b(vaultId);

        // If the old vault has data and the new vault has none,
        // open old vault and new vault and copy the data, then remove the old vault
        if (!(tempStoreStatus == g.NO_DATA_FOUND)) {
            if (vaultStoreStatus == g.NO_DATA_FOUND) {
                try {
                    // The new vault is created before it is opened, so the copy has a target.
                    com.intuit.security.b.a(vaultId, vaultKey, j.AES128, pin);
                    com.intuit.security.b oldVault = h.a(vaultToDelete, cryptoKey, pin);
                    com.intuit.security.b newVault = h.a(vaultId, vaultKey, pin);
                    if (oldVault.c() && newVault.c()) {
                        String[][] oldDataStore = oldVault.b(null);
                        if (oldDataStore != null && oldDataStore.length > 0) {
                            for (int i = 0; i <= oldDataStore.length - 1; i++) {
                                // Columns 1 and 2 of each row are copied as key and value.
                                newVault.a(oldDataStore[i][1], oldDataStore[i][2]);
                            }
                        }
                    }
                    // After the copy, the old vault and the file named after it are removed.
                    h.b(vaultToDelete);
                    h.a(vaultId);
                    if (vaultToDelete != null) {
                        FileUtils fileUtils = new FileUtils(vaultToDelete);
                        fileUtils.delete();
                    }
                } catch (f ex) {
                    // we should delete the old vault, no longer used
                    h.b(vaultToDelete);
                    AppUtils.logDebug();
                    // The new vault goes through the same call deleteVault uses, so the step below
                    // finds no data and creates it again.
                    h.b(vaultId);
                    AppUtils.logDebug();
                }
            } else {
                h.b(vaultToDelete);
            }
        }
        try {
            // An empty vault is created here. Otherwise checkAppVersion runs, and it may open the
            // vault.
            if (com.intuit.security.d.b(vaultId) == g.NO_DATA_FOUND) {
                com.intuit.security.b.a(vaultId, vaultKey, j.AES128, pin);
            } else {
                checkAppVersion(vaultKey, pin);
            }
        } catch (Exception ex) {
            AppUtils.logDebug();
            success = false;
        }
        return success;
    }

    /**
     * Copy consumerKeys from vault to local storage
     *
     * @param fileUtils file the keys are copied to
     * @param recentIds keys to copy
     */
    @Override
    public void copyDataToGuidFile(FileUtils fileUtils,
                                   ArrayList<String> recentIds) {
        // The vault must be open. A null handle throws NullPointerException, which this loop does
        // not catch.
        for (int i = 0; i < recentIds.size(); i++) {
            try {
                String[][] vaultData = vault.b(recentIds.get(i));
                if (vaultData != null) {
                    // The first matching row is written to the file and then removed from the
                    // vault, so each id is moved only once.
                    fileUtils.putString(vaultData[0][1], vaultData[0][2]);
                    vault.a(vaultData[0][1]);
                }
            } catch (f ex) {
                // A failure on one id is logged, and the loop goes on to the rest.
                AppUtils.logDebug();
            }
        }
    }

    /*
     * Migrates user info from legacy vault
     *
     * @param vaultKey - salt key
     *
     * @param pin - generated pin from password
     *
     * @return true is vault is migrated false if exception occurs.
     */
    @Override
    public boolean migrateFromLegacy(String vaultKey, String pin) {
        // The parameter named vaultKey also names the file holding the salt. Requires an open
        // vault, because the contents are read before the vault is rebuilt.
        String[][] vaultData;
        boolean success;

        try {
            if (!FileUtils.isValidName(vaultKey)) {
                success = false;
            } else {

                FileUtils fileUtils = new FileUtils(AppSession.getInstance().prefsFileName);
                String keyPreference = fileUtils.getString("userLoginPreference");
                String saltKey = CryptoUtils.getOrCreateSalt(vaultKey);
                // If either value is missing, the method returns false without touching the vault.
                if (TextUtils.isEmpty(keyPreference) || TextUtils.isEmpty(saltKey)) {
                    success = false;
                } else {
                    // get the old value and store in a new vault

                    // The whole contents are read before the vault is removed, so they can be
                    // written back.
                    vaultData = vault.b(null);

                    // remove the old vault
                    h.a(vaultId);
                    h.b(vaultId);

                    // PBKDF2 of the old pin with the salt gives 64 hex characters (256 bits). This
                    // becomes the new vault's key, and the stored preference is passed as the
                    // second argument.
                    String newPin = CryptoUtils.hashWithSalt(pin, saltKey);
                    com.intuit.security.b.a(vaultId, newPin, j.AES128, keyPreference);
                    // add data in the vault
                    openVault(newPin, keyPreference);
                    if (vaultData != null && vaultData.length > 0) {
                        for (int i = 0; i <= vaultData.length - 1; i++) {
                            vault.a(vaultData[i][1], vaultData[i][2]);
                            AppUtils.logDebug();
                        }
                    }

                    success = true;
                }
            }
        } catch (f ex) {
            AppUtils.logDebug();

            success = false;
        }

        return success;
    }

    /*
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
     * Return boolean if vault has stored data
     */
    @Override
    public boolean hasStoredData() {
        boolean status = false;

        try {
            // Any exception counts as no stored data.
            if (com.intuit.security.d.b(vaultId) != g.NO_DATA_FOUND) {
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
            // Existing entries for the key are removed first. Errors are logged and swallowed.
            removeValue(key);
            if (null != vault) {
                vault.a(key, value);
            }
        } catch (f ex) {
            AppUtils.logDebug();
        }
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
                    // Returns column 2 of the last matching row.
                    return vaultData[vaultData.length - 1][2];
                }
            }
        } catch (f ex) {
            AppUtils.logDebug();

            // An idle or PIN timeout fires the session timeout listener. The result is still null.
            if (ex.a == g.IDLE_TOUT || ex.a == g.PIN_TOUT) {
                SessionTimeoutListener timeOutListener = SessionTimer.getInstance().timeoutListener;
                if (timeOutListener != null) {
                    timeOutListener.onSessionTimeout();
                }
            }
        }

        return null;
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
     * Deletes Vault
     */
    @Override
    public boolean deleteVault() {
        boolean status;
        // An empty or null vaultId returns false without attempting a delete.
        if (!TextUtils.isEmpty(vaultId)) {
            status = h.b(vaultId);
        } else {
            status = false;
        }
        return status;

    }

    /**
     * Open Vault
     *
     * @param vaultKey this is the salt key
     * @param pin      is user pin
     * @return true if the vault was opened
     */
    public boolean openVault(String vaultKey, String pin) {
        // Every successful open also runs checkAppVersion. Only the library's own exception type
        // is caught and returned as false.
        try {

            if (vault != null && vault.c()) {
                h.a();
            }
            vault = h.a(vaultId, vaultKey, pin);
            // check app version
            checkAppVersion(vaultKey, pin);

            return true;
        } catch (f ex) {
            AppUtils.logDebug();
        }

        return false;
    }

    /**
     * Reads "ConsumerKey" from the old per-user vault without migrating it. Returns "" when the
     * old vault has no data, when the new vault already has data (the old one is deleted), or on
     * failure (the old one is also deleted).
     */
    public String getConsumerKey(String username, String password) {
        String key = "";
        String vaultToMigrate = buildVaultName(username);
        String pin = deriveKey(username, password);
        g tempStoreStatus = com.intuit.security.d.b(vaultToMigrate);
        g vaultStoreStatus = com.intuit.security.d.b(vaultId);

        if (!(tempStoreStatus == g.NO_DATA_FOUND)) {
            if (vaultStoreStatus == g.NO_DATA_FOUND) {
                try {

                    // This local variable shadows the field, so the field's handle is left
                    // unchanged.
                    com.intuit.security.b vault = h.a(vaultToMigrate, pin, password);
                    String[][] data = vault.b("ConsumerKey");
                    if (data != null) {
                        key = data[data.length - 1][2];
                    }
                    h.a(vaultToMigrate);
                } catch (f ex) {
                    // we should delete the old vault, no longer used
                    h.b(vaultToMigrate);
                    AppUtils.logDebug();
                }
            } else {
                h.b(vaultToMigrate);
            }
        }

        return key;
    }

    private void checkAppVersion(String vaultKey, String pin) {
        // store the appVersion in our property; the vault is checked unless the stored version matches
        boolean needKeysUpdate = true;
        if (vaultId != null) {
            FileUtils fileUtils = new FileUtils(vaultId);
            String version = fileUtils.getString("APP_VERSION");
            if (version == null || version.length() <= 0) {
                fileUtils.putString("APP_VERSION", AppUtils.getAppVersion());
                // put the appVersion here
            } else {
                if (AppUtils.getAppVersion().equalsIgnoreCase(version)) {
                    needKeysUpdate = false;
                }
            }
        } else {
            needKeysUpdate = false;
        }

        if (needKeysUpdate) {
            // The vault is opened only if it is not already open. If opening fails, nothing is
            // checked.
            if (isOpen() || openVault(vaultKey, pin)) {
                try {
                    String[][] vaultData = vault.b(null);

                    // If no data found, reset the vault
                    if (vaultData != null && vaultData.length > 0) {

                    } else {
                        vault.b();
                    }
                } catch (f ex) {
                    AppUtils.logDebug();

                    vault.b();
                }
            }
        }
    }

    /*
     * Builds vault name based on the username
     */
    private static String buildVaultName(String username) {

        // "Secure_" followed by the 64-hex SHA-256 of the normalized username, for 7 + 64 = 71
        // characters in all.
        return "Secure_" + CryptoUtils.sha256Hex(CredentialStore.normalize(username));

    }

    /*
     * Builds pin based on the password
     */
    private static String deriveKey(String username, String password) {

        // Hashes the password, appends the normalized username and hashes again, giving 64 hex
        // characters. Swapping the order or the normalization yields a different key.
        String hashedPinString = CryptoUtils.sha256Hex(password) + CredentialStore.normalize(username);

        return CryptoUtils.sha256Hex(hashedPinString);

    }
}
