/*
 * Backs the transfer tab's sticky-header list of TransferItems, drawing account, recipient,
 * add-recipient, error and loading rows from one recycled layout. getView hides every sub-layout
 * and resets the remove button, then shows the one that matches the item's numeric type, so reused
 * rows never keep another type's state. Section titles are the distinct category names in
 * first-seen order, collected once at construction. The SectionIndexer methods map between those
 * titles and list positions, while sticky headers are keyed by each item's category ordinal and
 * labelled by category name. A highlighted recipient row is remembered in pendingRemoveRow.
 */
package com.banking.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.banking.adapters.transfer.TransferItem;
import com.banking.utils.AccessibilityUtils;
import com.banking.utils.AppUtils;
import com.banking.utils.StringPair;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import com.ifs.banking.fiid3958.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the list view for the transfer tab.
 */
public final class TransferAccountsAdapter extends ArrayAdapter implements SectionIndexer, StickyListHeadersAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<TransferItem> items;

    public TransferAccountsAdapter(Context ctx, List<TransferItem> list) {
        super(ctx, R.id.tr_acc_amount, list);
        // The sectionTitles initializer has already run by this point, since field initializers
        // run right after super, so loadItems can fill it.
        loadItems(ctx, list);
    }

    private void loadItems(Context ctx, List<TransferItem> list) {
        context = ctx;
        items = list;
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);

        for (TransferItem item : items) {
            String category = item.getCategoryName();

            // Duplicates are skipped while first-seen order is kept, so DEPOSIT, DEPOSIT, LOAN,
            // DEPOSIT gives the titles DEPOSIT and LOAN.
            if (!sectionTitles.contains(category)) {
                sectionTitles.add(category);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TransferItem row = getItemAt(position);
        View view = convertView;

        if (view == null) {
            view = inflater.inflate(R.layout.transfer_accounts_list_row, null);
        }

        //clear any pending remove layout stuff
        if (view.equals(pendingRemoveRow)) pendingRemoveRow = null;

        view.setTag(row);

        //get a pointer to all layouts
        final View accountRow = view.findViewById(R.id.account_row_layout);
        final View recipientRow = view.findViewById(R.id.recipient_row_layout);
        final View addRow = view.findViewById(R.id.add_recipient_row_layout);
        final View blockingRow = view.findViewById(R.id.blocking_row_layout);
        final View removeButton = view.findViewById(R.id.recipient_remove_btn);

        //hide all layouts and reset the remove button
        accountRow.setVisibility(View.GONE);
        recipientRow.setVisibility(View.GONE);
        addRow.setVisibility(View.GONE);
        blockingRow.setVisibility(View.GONE);
        // Removing the touch listener keeps a reused row from acting on the item it showed before.
        if (removeButton != null) {
            removeButton.setOnTouchListener(null);
            removeButton.setVisibility(View.GONE);
        }

        //configure row based on items type
        switch (row.getItemType()) {
            case 0:
                //get a pointer to all elements
                accountRow.setVisibility(View.VISIBLE);
                TextView accNumber = (TextView) view.findViewById(R.id.account_number);
                TextView accName = (TextView) view.findViewById(R.id.account_name);
                TextView accAmount = (TextView) view.findViewById(R.id.account_amount);

                //set data
                accName.setText(row.getTitle());
                accNumber.setText(row.getSubtitle());
                // The first string of the pair is the visible balance, and the second is its
                // spoken description.
                StringPair formattedAmount = row.formatBalance(context);
                accAmount.setText(formattedAmount.first);
                accAmount.setContentDescription(formattedAmount.second);
                break;
            case 90:
                addRow.setVisibility(View.VISIBLE);
                break;
            case 91:
            case 92:
                blockingRow.setVisibility(View.VISIBLE);

                //show the error text instead of the loading indicator
                view.findViewById(R.id.loading_view).setVisibility(View.GONE);
                TextView errorView = (TextView) view.findViewById(R.id.error_view);
                errorView.setVisibility(View.VISIBLE);
                errorView.setText(row.getTitle());
                break;
            case 93:
                blockingRow.setVisibility(View.VISIBLE);

                //show the loading indicator instead of the error text
                view.findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
                view.findViewById(R.id.error_view).setVisibility(View.GONE);
                break;
            case 1:
                //get a pointer to the rows
                recipientRow.setVisibility(View.VISIBLE);
                TextView recipientName = (TextView) view.findViewById(R.id.recipient_name);

                //set data
                recipientName.setText(row.getTitle());

                //set remove button visibility
                if (row.isHighlighted()) {
                    removeButton.setVisibility(View.VISIBLE);

                    //if accessibility is enabled, describe the row instead of setting the touch listener
                    boolean accessibility = AccessibilityUtils.isAccessibilityEnabled(inflater.getContext());
                    if (accessibility) {
                        recipientRow.setContentDescription(
                                AppUtils.getString(R.string.intra_fi_delete_recipient_name_message, row.getTitle()));
                    } else {
                        //set the listener
                        removeButton.setOnTouchListener(new RecipientRemoveTouchListener(this, row));
                    }

                    //remember this as the pending remove row
                    pendingRemoveRow = view;
                } else {
                    // INVISIBLE, unlike GONE, keeps the button's space in the layout.
                    removeButton.setVisibility(View.INVISIBLE);
                    recipientRow.setContentDescription(null);
                }
                break;
        }

        return view;
    }

    public Object getItem(int position){
        return getItemAt(position);
    }

    private TransferItem getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public int getPositionForSection(int section) {

        // The section is clamped into range, so with 3 titles a section of 5 becomes 2 and -1
        // becomes 0. With no titles the clamp gives -1, so at least one item is needed.
        if (section >= sectionTitles.size()) {
            section = sectionTitles.size() - 1;
        } else if (section < 0) {
            section = 0;
        }

        String sectionTitle = sectionTitles.get(section);

        for (int i=0; i < items.size(); i++) {
            TransferItem item = items.get(i);
            String category = item.getCategoryName();

            // Returns the first position in that category, or 0 when no item matches.
            if (sectionTitle.equals(category)){
                return i;
            }
        }

        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {

        // The position is clamped the same way. Titles are collected once at construction, so an
        // item whose category is not among them gives -1.
        if (position >= items.size()) {
            position = items.size() - 1;
        }else if (position < 0) {
            position = 0;
        }

        TransferItem item = getItemAt(position);
        return sectionTitles.indexOf(item.getCategoryName());
    }

    @Override
    public Object[] getSections() {
        return sectionTitles.toArray(new String[sectionTitles.size()]);
    }

    @Override
    public long getHeaderId(int position) {
        // Consecutive items with the same category ordinal share one sticky header.
        return getItemAt(position).getCategoryOrdinal();
    }

    private final ArrayList<String> sectionTitles = new ArrayList<String>();

    @Override
    public View getHeaderView(int position, View view, ViewGroup parent) {
        TransferItem item = getItemAt(position);

        if (view == null) {
            view = inflater.inflate(R.layout.account_list_header, (ViewGroup) null);
        }

        TextView text = (TextView) view.findViewById(R.id.account_info_header);
        String category;

        // pick the header title from the item's category
        switch (item.getCategoryName()) {
            case "LOAN":
            case "TIERED_LOAN":
            case "CREDIT_CARD_LOAN":
                category = AppUtils.getString(R.string.transfer_row_category_loan);
                break;
            case "INVESTMENT":
                category = AppUtils.getString(R.string.transfer_row_category_investment);
                break;
            case "DEPOSIT":
                category = AppUtils.getString(R.string.transfer_row_category_deposit);
                break;
            case "RECIPIENT":
                category = AppUtils.getString(R.string.transfer_row_category_recipient);
                break;
            case "CROSS_USER_ACCOUNT":
                category = AppUtils.getString(R.string.Transfer_linked);
                break;

            default:
                category = AppUtils.getString(R.string.transfer_row_category_error_account);
                break;
        }

        text.setText(category);
        AppUtils.setViewBackground(text, context.getResources().getDrawable(R.drawable.section_header_gradient_background));

        return view;
    }

    public View collapsedView;
    public View pendingRemoveRow;

}
