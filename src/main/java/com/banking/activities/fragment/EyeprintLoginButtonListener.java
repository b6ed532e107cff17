/*
 * Click handler for the eyeprint login button. It enables eyeprint login at once when the camera
 * permission is already available. Otherwise it asks for that permission first.
 */
package com.banking.activities.fragment;

import android.view.View;

import com.banking.utils.PermissionUtils;

final class EyeprintLoginButtonListener implements View.OnClickListener {
    final EyeprintLoginFragment fragment;

	EyeprintLoginButtonListener(EyeprintLoginFragment fragment) {
		this.fragment = fragment;
    }

    @Override
	public final void onClick(View view) {
        // Under the legacy permission model no runtime check is needed. Request code 4 is the one
        // EyeprintLoginFragment.onRequestPermissionsResult handles, and that method calls
        // enableEyeprintLogin only when every result is granted.
        if (PermissionUtils.isLegacyPermissionModel() || !PermissionUtils.isPermissionMissing(fragment.getContext(), "android.permission.CAMERA"))
			fragment.enableEyeprintLogin();
        else
			PermissionUtils.requestPermission(fragment, "android.permission.CAMERA", 4);
	}
}
