/*
 * Dials the phone number from the fragment's P2PFIDataContainer when tapped. On devices that use
 * runtime permissions it first requests CALL_PHONE, and the fragment's onRequestPermissionsResult
 * finishes the call once the user grants it.
 */
package com.banking.activities.fragment;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.view.View;

import com.banking.model.datacontainer.p2p.P2PFIDataContainer;
import com.banking.utils.AppUtils;
import com.banking.utils.DeviceUtils;
import com.banking.utils.PermissionUtils;
import android.text.TextUtils;

final class P2PCallClickListener implements View.OnClickListener
{
    final P2PPaymentDetailFragment fragment;

    P2PCallClickListener(P2PPaymentDetailFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v)
    {
        // An ActivityNotFoundException thrown anywhere in this block, such as when no app can
        // handle the dial, is caught and ignored, so the tap does nothing.
        try
        {
            P2PFIDataContainer fiData = fragment.getFIDataContainer();
            if(fiData != null)
            {
                final String contactUsPhone = fiData.getPhoneNumber();
                // An empty number, or a device that cannot place calls, ends the tap silently with
                // no message.
                if (!TextUtils.isEmpty(contactUsPhone) && DeviceUtils.canMakePhoneCalls())
                {
                    // Dial at once under the legacy permission model or when CALL_PHONE is already
                    // granted; otherwise ask for it.
                    if (PermissionUtils.isLegacyPermissionModel() || !PermissionUtils.isPermissionMissing(fragment.getContext(), Manifest.permission.CALL_PHONE))
                    {
                        AppUtils.dialPhoneNumber(contactUsPhone);
                    }
                    else
                    {
                        // Request code 5 must match the case in
                        // P2PPaymentDetailFragment.onRequestPermissionsResult, which dials after a
                        // grant.
                        PermissionUtils.requestPermission(fragment, Manifest.permission.CALL_PHONE, 5);
                    }
                }
            }
        }
        catch (final ActivityNotFoundException e)
        {
        }
    }
}
