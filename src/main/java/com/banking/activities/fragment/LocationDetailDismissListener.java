package com.banking.activities.fragment;

import android.content.DialogInterface;

final class LocationDetailDismissListener
    implements android.content.DialogInterface.OnClickListener
{

    /**
     * Any button only dismisses the dialog. Nothing else changes.
     */
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }

    final LocationDetailFragment fragment;

    LocationDetailDismissListener(LocationDetailFragment locationdetailfragment)
    {
        fragment = locationdetailfragment;
    }
}
