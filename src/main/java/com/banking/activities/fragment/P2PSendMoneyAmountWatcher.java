/*
 * Reads the amount field after every edit. Once amounts are enabled, it copies the parsed value
 * into the payment with USD as the currency, and recomputes whether the amount exceeds the email
 * token limit.
 */
package com.banking.activities.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.banking.model.datacontainer.p2p.P2PContactTokenTypeEnum;
import com.banking.model.datacontainer.p2p.P2PCurrencyCodeEnum;
import com.banking.utils.AppUtils;

import java.math.BigDecimal;

final class P2PSendMoneyAmountWatcher implements TextWatcher {
    final P2PSendMoneyEntryFragment fragment;

    P2PSendMoneyAmountWatcher(P2PSendMoneyEntryFragment p2PSendMoneyEntryFragment) {
        this.fragment = p2PSendMoneyEntryFragment;
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public final void afterTextChanged(Editable s) {
        // Strips the currency symbol, commas and surrounding spaces. With a symbol of "$", the
        // text "$1,250.00 " becomes "1250.00".
        String normalizedString = this.fragment.amountEditText.getText().toString().replace(AppUtils.getCurrencySymbol(), "");
        String amountString = normalizedString.replace(",","").trim();
        try {
            // Text that BigDecimal cannot parse, such as "" or "12a", throws an exception. It is
            // caught below and the payment is left unchanged.
            BigDecimal amount = new BigDecimal(amountString);
            // Only a value above zero enables amounts. After that, zero or negative values still
            // update the payment.
            if (!this.fragment.amountEnabled && amount.compareTo(BigDecimal.ZERO) > 0) {
                P2PSendMoneyEntryFragment.enableAmount(this.fragment);
            }
            if (this.fragment.amountEnabled) {
                P2PSendMoneyEntryFragment.updateAmount(this.fragment, amount);
                this.fragment.payment.setCurrencyCode(P2PCurrencyCodeEnum.USD);
                this.fragment.payment.setAmount(amount);
                // True only when the token is an email token and the amount is strictly above
                // emailTokenLimit; an amount equal to the limit does not count as exceeding it.
                this.fragment.exceedsEmailLimit = amount.compareTo(this.fragment.emailTokenLimit) > 0 && this.fragment.contactToken.getType() == P2PContactTokenTypeEnum.EMAIL_TOKEN;
            }
        } catch (Exception ex) {
        }
    }
}
