package com.banking.model.JSON.userConfiguration;

import java.util.HashMap;
import java.util.Map;

/** Transfers: payments to other members of the bank (intra-FI) and loan overpayment options. */
public class TransferConfiguration {
    private IntraFITransferConfiguration intraFITransfer = new IntraFITransferConfiguration();
    private LoanOverPayment loanOverPayment = new LoanOverPayment();

    public IntraFITransferConfiguration getIntraFITransfer() {
        return intraFITransfer;
    }

    public LoanOverPayment getLoanOverPayment() {
        return loanOverPayment;
    }

    public static class IntraFITransferConfiguration {
        private boolean enabled;
        private String addRecipientURL;

        public boolean isEnabled() {
            return enabled;
        }

        public String getAddRecipientURL() {
            return addRecipientURL;
        }
    }

    public static class LoanOverPayment {
        private boolean enabled;
        /** Account type to a bit mask of the allowed overpayment types (0x01 … 0x80). */
        private Map<String, Integer> overpaymentOptionsByAccountType = new HashMap<String, Integer>();

        public boolean isEnabled() {
            return enabled;
        }

        public Map<String, Integer> getOverpaymentOptionsByAccountType() {
            return overpaymentOptionsByAccountType;
        }
    }
}
