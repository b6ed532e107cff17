package com.banking.activities.fragment;

import android.content.DialogInterface;

/**
 * Any button dismisses the alert and then closes the forgot-password fragment.
 */
final class SslErrorDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        client.fragment.finishActivity();
    }

    final ForgotPasswordWebViewClient client;

    SslErrorDialogListener(ForgotPasswordWebViewClient forgotpasswordwebviewclient)
    {
        client = forgotpasswordwebviewclient;
    }
}
