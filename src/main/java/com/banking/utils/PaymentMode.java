/*
 * Lists payment modes as plain constants with no fields, labels or behavior.
 */
package com.banking.utils;

/**
 * Payment mode.
 */
public enum PaymentMode {
    DEFAULT,
    MULTIPLE_PAYMENT,
    INTEREST_ONLY,
    PRINCIPAL_ONLY,
    EXCESS_TO_INTEREST,
    EXCESS_TO_PRINCIPAL,
    ESCROW_ONLY,
    FEES_ONLY,
}
