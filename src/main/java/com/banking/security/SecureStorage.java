/*
 * Abstract base for the vaults: subclasses must supply delete, read, open check and keyed write,
 * while migration, stored-data check and copying to a file default to false or doing nothing.
 */
package com.banking.security;

import com.banking.utils.FileUtils;

import java.util.ArrayList;

public abstract class SecureStorage {

    public SecureStorage() {
    }

    public abstract boolean deleteVault();

    public abstract String getValue(String name);

    public abstract boolean isOpen();

    public abstract void putValue(String name, String value);

    public boolean migrateFromLegacy(String vaultKey, String pin) {return false;}

    public boolean hasStoredData() {return false;}

    public void copyDataToGuidFile(FileUtils loginData, ArrayList<String> recentIds) {
    }

}
