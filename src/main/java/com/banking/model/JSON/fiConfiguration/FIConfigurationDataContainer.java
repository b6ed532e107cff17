package com.banking.model.JSON.fiConfiguration;

/**
 * The configuration document as the gateway sent it (JSON text). UnSecuredConfigService puts it in
 * AppSession.fiConfiguration after a successful load; ConfigLoader serves the typed sections.
 */
public class FIConfigurationDataContainer {
    private final String json;

    public FIConfigurationDataContainer(String json) {
        this.json = json;
    }

    public String getJson() {
        return json;
    }
}
