/*
 * Click handler for the buttons of a contact-conflict dialog. It closes the dialog, then hands the
 * stored conflict to the controller to merge, rename or skip, chosen by the clicked view's id.
 */
package com.banking.controller;

import android.app.Dialog;
import android.view.View;

import com.ifs.banking.fiid3958.R;

final class ConflictDialogListener
        implements View.OnClickListener {


    final P2PContactFragmentController             controller;
    final Dialog                                    dialog;
    final P2PContactFragmentController.ConflictError conflict;

	ConflictDialogListener(final P2PContactFragmentController controller, Dialog dialog, P2PContactFragmentController.ConflictError conflict) {
		this.controller = controller;
		this.dialog = dialog;
		this.conflict = conflict;
	}

	@Override
	public final void onClick(View v) {
		int id = v.getId();
		// The dialog is dismissed before the switch, so a view id that matches no case still
		// closes the dialog and does nothing else.
		this.dialog.dismiss();

		switch (id) {
		/**Merge**/
            case R.id.p2p_merge_pos_btn:
                controller.mergeContact(this.conflict);
                break;
		/**Rename**/
            case R.id.p2p_rename_neu_btn:
                controller.renameContact(this.conflict);
                break;
            case R.id.p2p_merge_neg_btn:
                controller.skipMerge(this.conflict);
                break;
		}
	}
}
