package com.banking.activities.fragment;

import android.view.View;

import com.banking.utils.AppUtils;
import com.banking.utils.PermissionUtils;

final class CallPhoneClickListener
    implements android.view.View.OnClickListener
{

    /**
     * Keeps the number to dial for this one button.
     */
    CallPhoneClickListener(LocationDetailFragment fragment, String phoneNumber)
    {
        this.fragment = fragment;
        this.phoneNumber = phoneNumber;
    }

    public final void onClick(View view)
    {
        // Dialing goes ahead on the legacy permission model or when CALL_PHONE is already granted.
        // Otherwise the permission is requested with code 5, and nothing is dialed on this click.
        if (PermissionUtils.isLegacyPermissionModel() || !PermissionUtils.isPermissionMissing(fragment.getContext(), "android.permission.CALL_PHONE"))
        {
            AppUtils.dialPhoneNumber(phoneNumber);
            return;
        } else
        {
            PermissionUtils.requestPermission(fragment, "android.permission.CALL_PHONE", 5);
            return;
        }
    }

    final LocationDetailFragment fragment;
    private String phoneNumber;
}
