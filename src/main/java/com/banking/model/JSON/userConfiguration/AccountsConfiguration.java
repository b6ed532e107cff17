package com.banking.model.JSON.userConfiguration;

import java.util.ArrayList;
import java.util.List;

/** Account fields the bank does not show (e.g. "payOffAmount", "overdraftLimit"). */
public class AccountsConfiguration {
    private List<String> suppressedFields = new ArrayList<String>();

    public List<String> getSuppressedFields() {
        return suppressedFields;
    }
}
