/*
 * Closes the dialog first and then asks LocationFragment to try getting the location again, so the
 * retry runs after the dialog is gone.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

final class LocationRetryListener
    implements android.content.DialogInterface.OnClickListener
{

    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        fragment.retryLocation();
    }

    final LocationFragment fragment;

    LocationRetryListener(LocationFragment fragment)
    {
        this.fragment = fragment;
    }
}
