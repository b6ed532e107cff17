/*
 * Button handler that calls lockAccept on the fragment first, then sends an
 * RDCAcceptRegistrationInfoObj through it. That object carries the session's account number as its
 * session id, and the send flag is set to true.
 */
package com.banking.activities.fragment;

import android.view.View;

import com.banking.model.request.beans.RDCAcceptRegistrationInfoObj;
import com.banking.session.AppSession;

final class RDCGetStartedAcceptListener implements View.OnClickListener {
    RDCGetStartedAcceptListener(RDCGetStartedFragment fragment) {
		this.fragment = fragment;
	}

	private final RDCGetStartedFragment fragment;
    
    public final void onClick(View v) {
        this.fragment.lockAccept();
        RDCAcceptRegistrationInfoObj obj = new RDCAcceptRegistrationInfoObj();
        obj.setRDCSessionId(AppSession.getInstance().accountNumber);
        this.fragment.sendRequest(obj, true);
    }
}
