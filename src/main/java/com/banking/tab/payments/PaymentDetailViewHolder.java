/*
 * Holds the child views of one payment detail row for PaymentDetailAdapter. balanceLayout and
 * deliverByProcessing can be null, and the adapter checks them before use. expandArrow refers to
 * whichever of the two arrows is in use.
 */
package com.banking.tab.payments;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class PaymentDetailViewHolder {

	TextView payeeName;
	TextView toAccountNumber;

	TextView fundingAccountName;
	TextView fromAccountNumber;
	TextView sendOnView;
	TextView deliverView;
	TextView sendOnProcessing;
	TextView deliverByProcessing;
	TextView confirmationView;
	TextView balanceView;
	/** The amount's text size as inflated, in px. */
	float balanceTextSize;

	LinearLayout payeeDescriptionLayout;
	LinearLayout balanceLayout;
	LinearLayout sendOnLayout;
	LinearLayout deliverByLayout;

	ImageView expandArrow;
	ImageView sendOnArrow;
	ImageView deliverArrow;

	Button cancelButton;
	TextView processingView;
}
