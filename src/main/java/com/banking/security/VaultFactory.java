/*
 * Hands out one shared instance of each of the three vault types, all created once when the class
 * loads, and wipes vault data depending on a flag stored per vault key hash. initialize sets up
 * the security library and passes it the app context. resetVaultsIfNeeded deletes the username
 * vault, clears local fingerprint enrollment and removes a matching eyeprint vault, then sets the
 * library up again.
 */
package com.banking.security;

import android.content.Context;

import com.banking.fingerprint.FingerprintEnrollment;
import com.banking.session.AppSession;
import com.banking.utils.AppUtils;
import com.banking.utils.FileUtils;
import com.banking.utils.PreferencesStore;
import com.intuit.security.h;

public final class VaultFactory {
    private static SecureStorage eyeprintVault;

    private static SecureStorage usernameVault;

    private static SecureStorage fingerprintVault;

    /*
     * Creates the vault objects handed out by the factory.
     */
    static {
        eyeprintVault = new EyeprintVault();
        usernameVault = new UsernameVault();
        fingerprintVault = new FingerprintVault();
    }

    /*
     * Initializes Security Library
     */
    public static void initialize(Context context) {
        initSecurityLibrary();
        com.intuit.security.d.a(context);
    }

    /**
     * Returns vault type requested
     *
     * @param type Class type
     * @param <T>  Vault type
     * @return Vault corresponding to the type
     */
    @SuppressWarnings("unchecked")
    public static <T extends SecureStorage> T getVault(Class<T> type) {
        // The class is compared exactly, so a subclass of a vault type falls through to
        // IllegalArgumentException; getVault(UsernameVault.class) returns the same object on every
        // call, so an opened vault is shared by all callers.
        SecureStorage retVal;

        if (type.equals(UsernameVault.class)) {
            retVal = type.cast(usernameVault);
        } else if (type.equals(EyeprintVault.class)) {
            retVal = type.cast(eyeprintVault);
        } else if (type.equals(FingerprintVault.class)) {
            retVal = type.cast(fingerprintVault);
        } else {
            throw new IllegalArgumentException("Class not valid");
        }

        return (T) retVal;
    }

    /*
     * Initializes Security Framework
     */
    private static void initSecurityLibrary() {
        // Any exception during setup is logged and swallowed, so callers get no failure signal.
        try {
            h.a();
            com.intuit.security.d.a();
        } catch (Exception ex) {
            AppUtils.logDebug();
        }
    }

    /*
     * Deletes the vaults if required
     */
    public static void resetVaultsIfNeeded() {
        // Deletion runs only when the clear-keys flag is false; AppSession reads it as true when
        // no valid key-hash file or stored flag exists.
        if (!AppSession.isClearKeysEnabled()) {
            usernameVault.deleteVault();
            if (FingerprintEnrollment.getInstance().isDeviceEnrolled()) {
                FingerprintEnrollment.getInstance().unenrollLocal();
            }

            if (PreferencesStore.contains("eyeprint_id")) {
                String vaultId = CryptoUtils.getVaultKeyHash ();
                // The eyeprint vault, its AlternateCredentialID entry and the stored id are
                // removed only when the stored eyeprint id equals the current vault key hash;
                // otherwise all three are kept.
                if (vaultId.equals(PreferencesStore.getString("eyeprint_id"))) {
                    eyeprintVault.deleteVault();

                    String userGuid = PreferencesStore.getString("eyeprint_id");

                    FileUtils fileUtils = new FileUtils(userGuid);
                    fileUtils.remove("AlternateCredentialID");

                    PreferencesStore.remove("eyeprint_id");
                }
            }
        }

        // Runs on every call, whether or not anything was deleted.
        initSecurityLibrary();
    }
}
