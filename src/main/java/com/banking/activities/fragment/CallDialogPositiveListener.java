package com.banking.activities.fragment;

import android.Manifest;
import android.content.DialogInterface;

import com.banking.utils.PermissionUtils;

/**
 * The call dialog's Call: calls the bank when the call permission is granted, otherwise asks for
 * it (request code 5; the answer calls or explains, in ContactUsFragment).
 */
final class CallDialogPositiveListener implements DialogInterface.OnClickListener {
    final ContactUsFragment fragment;

    CallDialogPositiveListener(ContactUsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (PermissionUtils.isLegacyPermissionModel() || !PermissionUtils.isPermissionMissing(fragment.getContext(), Manifest.permission.CALL_PHONE)) {
            ContactUsFragment.callPhoneNumber();
        } else {
            PermissionUtils.requestPermission(fragment, Manifest.permission.CALL_PHONE, 5);
        }
    }
}
