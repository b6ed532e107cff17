/*
 * Dialog button handler that submits the terms disclosure through the fragment with the
 * REJECT_DISCLOSURE value. It does not dismiss the dialog, and which button was pressed does not
 * matter.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

import com.banking.model.request.beans.FiCustomerDisclosureInfoObj;

final class TermsRejectListener implements DialogInterface.OnClickListener {

	final TermsConditionsFragment fragment;

	TermsRejectListener(TermsConditionsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.fragment.submitDisclosure(FiCustomerDisclosureInfoObj.REJECT_DISCLOSURE);
	}
}
