/*
 * Closes the dialog it is attached to when a button wired to it is clicked, and does nothing else.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

final class LocationDetailDismissListener
    implements android.content.DialogInterface.OnClickListener
{

    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }

    final LocationDetailFragment fragment;

    LocationDetailDismissListener(LocationDetailFragment fragment)
    {
        this.fragment = fragment;
    }
}
