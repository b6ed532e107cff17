/*
 * Handles the call button on the pending payment screen by dialing the phone number held in the
 * fragment's FI data container. Where the runtime permission model applies and CALL_PHONE is not
 * granted, it asks for the permission first instead of dialing.
 */
package com.banking.activities.fragment;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.text.TextUtils;
import android.view.View;

import com.banking.model.datacontainer.p2p.P2PFIDataContainer;
import com.banking.utils.AppUtils;
import com.banking.utils.DeviceUtils;
import com.banking.utils.PermissionUtils;

final class P2PPendingCallListener implements View.OnClickListener {
    final P2PPendingFragment fragment;

    P2PPendingCallListener(P2PPendingFragment p2PPendingFragment) {
        this.fragment = p2PPendingFragment;
    }

    public final void onClick(View v) {
        try {
            P2PFIDataContainer dataContainer = P2PPendingFragment.getFIDataContainer();
            // The click does nothing if there is no container, if the number is empty, or if the
            // device cannot place calls.
            if (dataContainer != null) {
                String phoneNumber = dataContainer.getPhoneNumber();
                if (!TextUtils.isEmpty(phoneNumber) && DeviceUtils.canMakePhoneCalls()) {
                    if (!PermissionUtils.isLegacyPermissionModel() && PermissionUtils.isPermissionMissing(this.fragment.getContext(), Manifest.permission.CALL_PHONE)) {
                        // Request code 5 is the one that
                        // P2PPendingFragment.onRequestPermissionsResult answers; it dials once the
                        // permission is granted.
                        PermissionUtils.requestPermission(this.fragment, Manifest.permission.CALL_PHONE, 5);
                    } else {
                        AppUtils.dialPhoneNumber(phoneNumber);
                    }
                }
            }
        } catch (ActivityNotFoundException ano) {
            // Reached when no activity can handle the dial; the click is only logged.
            AppUtils.logDebug();
        }
    }
}
