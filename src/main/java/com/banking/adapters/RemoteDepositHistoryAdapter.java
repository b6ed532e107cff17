/*
 * Binds remote deposit transactions to the rows of a sticky-header list, reusing each row's views
 * through a RemoteDepositViewHolder kept as the view's tag. getView shows the amount, a warning
 * icon when the current amount differs from the submitted one, the status, a date for submitted
 * items only, and an image marker. getHeaderId groups the rows: every submitted item gets one id
 * taken from the SUBMITTED ordinal, and each other item gets a millisecond time at the start of
 * its transaction's local day. getHeaderView labels those groups with a pending text or the day's
 * date, using the same status test.
 */
package com.banking.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.banking.controller.IFSApplication;
import com.banking.model.datacontainer.RDC.RemoteDepositStatus;
import com.banking.model.datacontainer.RDC.RemoteDepositTransaction;
import com.banking.tab.components.FontLoader;
import com.banking.utils.AccessibilityUtils;
import com.banking.utils.AppUtils;
import com.banking.utils.DateFormatter;
import com.banking.utils.StatusFormatter;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import com.ifs.banking.fiid3958.R;

import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.joda.time.LocalDate;

/**
 * Custom adapter for the list view in RDC transaction history.
 */

public final class RemoteDepositHistoryAdapter extends ArrayAdapter<RemoteDepositTransaction> implements StickyListHeadersAdapter {

    /**
     * Used for status colours, and cast to IFSApplication in getHeaderView, so the adapter must be
     * built with a context that is an IFSApplication.
     */
    private final Context context;
    private LayoutInflater inflater;

    public RemoteDepositHistoryAdapter(Context context, List<RemoteDepositTransaction> items) {
        super(context, 0, items);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Views are looked up and given the font only when a row is first inflated. Recycled rows take
     * the holder from the tag, so each view below is set on both sides of every choice, which
     * keeps a previous row's state from showing.
     */
    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        String amount;

        RemoteDepositViewHolder holder;
        RemoteDepositTransaction transaction = getItem(pos);

        if (view == null) {
            view = inflater.inflate(R.layout.rdc_check_history_item_cell, null);
            holder = new RemoteDepositViewHolder();
            holder.amountView = (TextView) view.findViewById(R.id.check_amount);
            holder.dateView = (TextView) view.findViewById(R.id.check_date);
            holder.statusView = (TextView) view.findViewById(R.id.check_status);
            holder.imageView = (ImageView) view.findViewById(R.id.check_image);
            holder.warningView = (ImageView) view.findViewById(R.id.check_warning);

            //set the typeface
            Typeface typeface = FontLoader.getTypeface(13);
            holder.amountView.setTypeface(typeface);
            holder.dateView.setTypeface(typeface);
            holder.statusView.setTypeface(typeface);
            view.setTag(holder);
        } else {
            holder = (RemoteDepositViewHolder) view.getTag();
        }

        //display amount
        String submittedAmount = AppUtils.formatAmount(transaction.getSubmittedAmount().getAmount());
        // The current amount is optional, and a null here leaves only the submitted amount to
        // show.
        String currentAmount = transaction.getCurrentAmount() != null ?
                AppUtils.formatAmount(transaction.getCurrentAmount().getAmount()) : null;

        //if amounts differ, then show warning icon
        if (currentAmount != null && !currentAmount.equalsIgnoreCase(submittedAmount)) {
            amount = currentAmount;
            holder.warningView.setVisibility(View.VISIBLE);
        } else {
            amount = submittedAmount;
            holder.warningView.setVisibility(View.GONE);
        }

        holder.amountView.setText(amount);
        holder.amountView.setContentDescription(AppUtils.getString(R.string.amount_accessibility) + AccessibilityUtils.describeAmount(amount));

        //display status
        holder.statusView.setText(StatusFormatter.formatStatus(transaction.getStatus()));
        holder.statusView.setTextColor(StatusFormatter.statusColor(context, transaction.getStatus()));

        //if pending, show submitted date
        if (transaction.getStatus() == RemoteDepositStatus.SUBMITTED) {
            // The date is first formatted as yyyy-MM-dd, and DateFormatter then turns that string
            // into MM/dd/yy.
            String date = DateFormatter.formatDate(DateFormatter.formatDate(transaction.getTransactionDate(), "yyyy-MM-dd"),
                    "MM/dd/yy");

            holder.dateView.setText(date);
            holder.dateView.setVisibility(View.VISIBLE);
        } else {
            holder.dateView.setVisibility(View.GONE);
        }

        if (!transaction.isHasImage()) {
            holder.imageView.setVisibility(View.GONE);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public long getHeaderId(int pos) {
        RemoteDepositTransaction transaction = getItem(pos);

        long ret;
        if (transaction.getStatus() == RemoteDepositStatus.SUBMITTED) {
            //pending items share one header, keyed by the ordinal of their status
            ret = RemoteDepositStatus.SUBMITTED.ordinal();
        } else {

            //use the date instead
            LocalDate date = LocalDate.fromDateFields(transaction.getTransactionDate());

            //build a date at the start of the same day
            int day = date.getDayOfMonth();
            // The Date constructor takes years since 1900 and a zero-based month and builds local
            // midnight in the default time zone, so deposits made at 09:00 and at 17:30 on the
            // same day reach the same value and share one header.
            Date next = new Date(date.getYear()-1900, date.getMonthOfYear()-1, day);

            //make sure there is no rounding error due to tz offset
            LocalDate nextJoda = LocalDate.fromDateFields(next);
            // If the Date's local day falls before the Joda day, the time moves forward an hour at
            // a time until the days match. It then moves back a second at a time until the day of
            // month changes, and one second forward again, which lands on the first second of that
            // day.
            boolean nextIsBefore = nextJoda.compareTo(date) < 0;
            if (nextIsBefore) {
                while (!nextJoda.equals(date)) {
                    next.setTime(next.getTime() + DateUtils.HOUR_IN_MILLIS);
                    nextJoda = LocalDate.fromDateFields(next);
                }
                while (next.getDate() == day) {
                    next.setTime(next.getTime() - DateUtils.SECOND_IN_MILLIS);
                }
                next.setTime(next.getTime() + DateUtils.SECOND_IN_MILLIS);
            } else {
                // When the days already match, the default zone's DST saving is subtracted. With
                // no saving the value stays the same; with a one-hour saving midnight would become
                // 23:00 of the previous day, which the check below rejects.
                if (nextJoda.equals(date)) {
                    Date fixed = new Date(next.getTime() - TimeZone.getDefault().getDSTSavings());

                    //if adjusting this for dst offset makes it bleed into the previous day, then disregard it
                    if (fixed.getDate() == day) {
                        next = fixed;
                    }
                }
            }
            // Non-submitted header ids are milliseconds since the epoch.
            ret = next.getTime();
        }

        return ret;
    }

    @Override
    public View getHeaderView(int position, View view, ViewGroup parent) {
        RemoteDepositTransaction transaction = getItem(position);

        if (view == null) {
            view = inflater.inflate(R.layout.account_list_header, null);
        }

        TextView text = (TextView) view.findViewById(R.id.account_info_header);

        // This matches the SUBMITTED test in getHeaderId, so each label fits its group. The
        // pending header clears any description left over from a recycled date header.
        if (transaction.getStatus() == RemoteDepositStatus.SUBMITTED) {
            text.setText(R.string.Pending);
            text.setContentDescription(null);
        } else {
            // The visible text uses short month and weekday names, and the spoken description uses
            // the full names.
            text.setText(DateFormatter.formatDate(transaction.getTransactionDate(), "MMM d - E"));
            text.setContentDescription(DateFormatter.formatDate(transaction.getTransactionDate(), "MMMM d - EEEE"));
        }

        AppUtils.setViewBackground(text, ((IFSApplication) context).getResources().getDrawable(R.drawable.section_header_gradient_background));

        return view;
    }
}
