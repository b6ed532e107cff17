/*
 * Holds the amount, date, status, warning and image views of one deposit history row.
 */
package com.banking.adapters;

import android.widget.ImageView;
import android.widget.TextView;

final class RemoteDepositViewHolder {

    TextView amountView;
    TextView dateView;
    TextView statusView;
    ImageView warningView;
    ImageView imageView;

    RemoteDepositViewHolder() {}
}
