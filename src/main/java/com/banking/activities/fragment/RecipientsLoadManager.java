/*
 * Tracks the loading of IntraFI recipients for the transfer fragment through an integer state. The
 * state is 0 before any request, 1 once requestRecipients sends one and 3 after an error. Removing
 * a loaded recipient requires state 2. Updates to the state and to the session's recipient
 * container are made while holding a lock on the "LOAD_MANAGER_STATE_KEY" string, and errors are
 * reported to the fragment's handler as code 2.
 */
package com.banking.activities.fragment;

import com.banking.model.datacontainer.ErrorDataContainer;
import com.banking.model.datacontainer.intraFI.IntraFIRecipientsDataContainer;
import com.banking.model.request.beans.IntraFIRecipientInfoObj;
import com.banking.session.AppSession;
import com.banking.utils.AppUtils;
import com.banking.utils.TransferUtils;
import com.ifs.banking.fiid3958.R;

final class RecipientsLoadManager {

    int state;
    final TransferFragment fragment;

    RecipientsLoadManager(TransferFragment fragment) {
        this.fragment = fragment;
        this.state = 0;
    }

    final boolean isError() {
        return 3 == this.state;
    }

    final void onLoadError(ErrorDataContainer errData) {
        AppUtils.logDebug();
        if(errData != null) {
            AppUtils.logDebug();
        }

        // Setting state 3 and dropping the cached container happen under one lock, so
        // removeLoadedRecipient cannot run between the two steps.
        synchronized("LOAD_MANAGER_STATE_KEY") {
            this.state = 3;
            AppSession.getInstance().removeDataContainer(IntraFIRecipientsDataContainer.class.getName());
        }

        // The To rows are rebuilt after the lock is released.
        if (this.fragment.handler != null) this.fragment.handler.sendEmptyMessage(2);
    }

    final boolean removeLoadedRecipient(int type, String recipientId) {
        boolean ret = false;
        synchronized("LOAD_MANAGER_STATE_KEY") {
            // Only type 1 recipients are removed, and only in state 2; every other case returns
            // false without touching the list.
            if(2 == this.state && 1 == type) {
                // The result is whatever removeRecipient reports, for example false when the id is
                // not in the list.
                ret = TransferUtils.getIntraFIRecipients().removeRecipient(recipientId);
            }
        }
        return ret;
    }

    final void requestRecipients() {
        AppUtils.logDebug();
        IntraFIRecipientInfoObj request = new IntraFIRecipientInfoObj(1061);
        request.setFIID(AppUtils.getString(R.string.fiid));
        // The request carries the app's fiid string and the session's vaultKey as the customer id.
        request.setFICustomerId(AppSession.getInstance().vaultKey);
        // From here until onLoadError runs, isError returns false.
        this.state = 1;
        this.fragment.sendRequest(request, true);
    }
}
