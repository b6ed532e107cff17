/*
 * Button handler for the alert that ForgotPasswordWebViewClient shows on a load error or an SSL
 * error. It closes the alert and finishes the recovery fragment's activity.
 */
package com.banking.activities.fragment;

import android.content.DialogInterface;

final class SslErrorDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        client.fragment.finishActivity();
    }

    final ForgotPasswordWebViewClient client;

    SslErrorDialogListener(ForgotPasswordWebViewClient client)
    {
        this.client = client;
    }
}
