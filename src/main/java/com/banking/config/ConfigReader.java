package com.banking.config;

/** The same configuration as ConfigLoader, under the other name that callers use. */
public final class ConfigReader extends ConfigLoader {
    private ConfigReader() {
    }
}
