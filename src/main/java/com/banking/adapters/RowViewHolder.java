/*
 * Groups the title, detail and amount text views of one list row.
 */
package com.banking.adapters;

import android.widget.TextView;

final class RowViewHolder {

    TextView titleView;
    TextView detailView;
    TextView amountView;

    RowViewHolder() {}
}
