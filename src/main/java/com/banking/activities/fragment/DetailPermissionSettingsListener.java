/*
 * After a permission dialog on LocationDetailFragment, closes the dialog, goes back from the
 * activity and opens the system settings page for this app, where the user can change its
 * permissions.
 */
package com.banking.activities.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.banking.utils.AppUtils;
import com.banking.utils.PermissionUtils;

final class DetailPermissionSettingsListener
    implements android.content.DialogInterface.OnClickListener
{

    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        activity.onBackPressed();
        Intent intent = new Intent();
        // Android requires FLAG_ACTIVITY_NEW_TASK on this intent because it is started from the
        // application context, not from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts(PermissionUtils.PACKAGE_SCHEME, AppUtils.getAppContext().getPackageName(), null));
        AppUtils.getAppContext().startActivity(intent);
    }

    final LocationDetailFragment fragment;
    final Activity activity;

    DetailPermissionSettingsListener(LocationDetailFragment fragment, Activity activity)
    {
        this.fragment = fragment;
        this.activity = activity;
    }
}
