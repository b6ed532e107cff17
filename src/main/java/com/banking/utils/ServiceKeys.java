package com.banking.utils;

/** Keys of the listeners that background services report to (AppSession.registerListener). */
public final class ServiceKeys {
    /** The listener of UnSecuredConfigService. */
    public static final String UNSECURED_CONFIG = "UNSECURED_CONFIG";
    /**
     * The request type of the unsecured configuration load: Message.what of its result and, for a
     * server error (arg1 2008), the key of its ErrorDataContainer (arg2).
     */
    public static final int UNSECURED_CONFIG_REQUEST = 1100;

    private ServiceKeys() {
    }
}
