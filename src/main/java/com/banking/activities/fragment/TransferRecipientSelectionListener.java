/*
 * Handles row selection for the transfer screen's recipient views, reading the TransferItem stored
 * as each view's tag. Only items of type 1 can be highlighted. Selecting one highlights it and
 * asks the fragment to clear other selections; deselecting it clears the highlight and refreshes
 * the rows. The fragment is held weakly, so a fragment call is skipped once it is gone, though the
 * item's highlight flag still changes.
 */
package com.banking.activities.fragment;

import android.view.View;

import com.banking.adapters.transfer.IntraFiRecipientItem;
import com.banking.adapters.transfer.TransferItem;
import com.banking.components.SelectableViewListener;

import java.lang.ref.WeakReference;

final class TransferRecipientSelectionListener implements SelectableViewListener {

    /**
     * This must be assigned before any call that reaches the fragment, because it is read without
     * a null check.
     */
    WeakReference<TransferFragment> fragmentRef;

    TransferRecipientSelectionListener() {
        super();
    }

    @Override
    public final boolean isRecipientSelected(View view) {
        boolean ret = false;
        Object obj = view.getTag();
        // This reports the item type, not the highlight: any type 1 item counts as selected even
        // when it is not highlighted.
        if(obj instanceof TransferItem && 1 == ((TransferItem)obj).getItemType()) {
            ret = true;
        }
        return ret;
    }

    @Override
    public final void selectRecipient(View view) {
        Object obj = view.getTag();
        // Views whose tag is not a TransferItem are ignored.
        if(obj instanceof TransferItem) {
            this.selectRecipientItem(((TransferItem)obj));
        }
    }

    @Override
    public final void deselectRecipient(View view) {
        Object obj = view.getTag();
        if(obj instanceof TransferItem) {
            TransferItem item = ((TransferItem)obj);
            // Only a highlighted type 1 item is cleared, so repeated deselection refreshes the rows
            // at most once.
            if(1 == item.getItemType() && item.isHighlighted()) {
                item.setHighlighted(false);
                TransferFragment fragment = this.fragmentRef.get();
                if(fragment != null) {
                    fragment.notifyRowsChanged();
                }
            }
        }
    }

    final void selectRecipientItem(TransferItem item) {
        // An item that is already highlighted is left alone, so repeated select calls do not clear
        // the other selections again. The cast assumes that type 1 items are IntraFiRecipientItem
        // instances.
        if(1 == item.getItemType() && !item.isHighlighted()) {
            item.setHighlighted(true);
            TransferFragment fragment = this.fragmentRef.get();
            if(fragment != null) {
                fragment.clearOtherSelections((IntraFiRecipientItem)item);
            }
        }
    }

    /**
     * An enabled type 1 item is highlighted, its removal is put to the fragment for confirmation
     * and other selections are cleared. A disabled one is unhighlighted and the rows are
     * refreshed. Any other type is just unhighlighted, with no refresh.
     */
    final void toggleRecipientItem(TransferItem item) {
        if(1 == item.getItemType()) {
            TransferFragment fragment = this.fragmentRef.get();
            if(fragment != null) {
                if(item.isEnabled()) {
                    item.setHighlighted(true);
                    fragment.confirmRecipientRemoval(item);
                    fragment.clearOtherSelections((IntraFiRecipientItem)item);
                }
                else {
                    item.setHighlighted(false);
                    fragment.notifyRowsChanged();
                }
            }
        }
        else {
            item.setHighlighted(false);
        }
    }
}
