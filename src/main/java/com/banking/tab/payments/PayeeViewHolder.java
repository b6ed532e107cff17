/*
 * Caches the child views of one payee row so that PayeeListAdapter can rebind a recycled row
 * without looking the views up again.
 */
package com.banking.tab.payments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class PayeeViewHolder {
	TextView accountName;

	TextView accountNumber;

	TextView lastPaymentDate;

	TextView lastPaymentAmount;

	ImageView scheduledIcon;

	View separator;

	LinearLayout payeeLayout;

	LinearLayout lastPaymentLayout;
}
