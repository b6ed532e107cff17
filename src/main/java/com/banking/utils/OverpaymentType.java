/*
 * Names the loan overpayment choices and turns each one into a localized label through toString.
 * The declaration order matches the bit order that TransferUtils.getOverpaymentTypes tests, from
 * 0x01 for EXCESS_TO_PRINCIPAL up to 0x80 for PAYOFF, with REGULAR added for any non-negative flag
 * value.
 */
package com.banking.utils;

import com.ifs.banking.fiid3958.R;

/**
 * Type of overpayment.
 */
public enum OverpaymentType {
    REGULAR,
    EXCESS_TO_PRINCIPAL,
    EXCESS_TO_INTEREST,
    PRINCIPAL_ONLY,
    INTEREST_ONLY,
    ESCROW_ONLY,
    FEES_ONLY,
    LOC_PAYDOWN,
    PAYOFF;

    /**
     * Labels are fetched through AppUtils.getString on every call rather than stored. The
     * empty-string default applies only to a constant that has no case, and every constant here
     * has one.
     */
    @Override
    public final String toString() {
        String label;
        switch (this) {
            case REGULAR:
                label = AppUtils.getString(R.string.transfer_type_regular);
                break;
            case EXCESS_TO_PRINCIPAL:
                label = AppUtils.getString(R.string.transfer_type_extra_to_principal);
                break;
            case EXCESS_TO_INTEREST:
                label = AppUtils.getString(R.string.transfer_type_extra_to_interest);
                break;
            case PRINCIPAL_ONLY:
                label = AppUtils.getString(R.string.transfer_type_principal_only);
                break;
            case INTEREST_ONLY:
                label = AppUtils.getString(R.string.transfer_type_interest_only);
                break;
            case ESCROW_ONLY:
                label = AppUtils.getString(R.string.transfer_type_escrow_only);
                break;
            case FEES_ONLY:
                label = AppUtils.getString(R.string.transfer_type_fees_only);
                break;
            case LOC_PAYDOWN:
                label = AppUtils.getString(R.string.transfer_type_pay_in_full_without_close);
                break;
            case PAYOFF:
                label = AppUtils.getString(R.string.transfer_type_pay_in_full_and_close);
                break;
            default:
                label = "";
                break;
        }
        return label;
    }
}
