/*
 * Caches the date and amount views of one schedule payment row.
 */
package com.banking.tab.payments;

import android.widget.TextView;

final class SchedulePaymentViewHolder {
	public TextView paymentDateView;
	public TextView paymentAmountView;
}
