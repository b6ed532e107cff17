/*
 * Base fragment for check capture. In static fields shared by every instance it keeps the captured
 * images as bytes and bitmaps; id 1001 selects the front slot, 1002 selects the back slot, and any
 * other id is ignored. It resets that state before leaving for the get-started or account-detail
 * screens. It also builds the out-of-memory and cancel-confirmation dialogs and restarts the
 * session timers when a child activity returns.
 */
package com.banking.controller;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.banking.activities.AccountDetailActivity;
import com.banking.activities.RDCGetStartedActivity;
import com.banking.activities.fragment.DepositCheckFragment;
import com.banking.session.AppSession;
import com.banking.utils.AppUtils;
import com.banking.utils.DeviceUtils;
import com.banking.utils.SessionTimer;
import com.ifs.banking.fiid3958.R;

public abstract class RdcBaseFragment
		extends BaseFragment {

	protected static byte[] frontImage;
	protected static byte[] backImage;
	public static byte[] pendingImage;

	private static Bitmap frontBitmap;
	private static Bitmap backBitmap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Stores a clone, so later edits to the caller's array do not change the stored image. A null
	 * array throws at clone().
	 */
	public static void setImage(byte[] data, int id) {
		switch (id) {
			case 1001:
				frontImage = data.clone();
				break;
			case 1002:
				backImage = data.clone();
				break;
		}
	}

	/**
	 * Returns the stored array itself, not a copy. It returns null for an unknown id or a cleared
	 * slot.
	 */
	public static byte[] getImage(int id) {
		byte[] data = null;
		switch (id) {
			case 1001:
				data = frontImage;
				break;
			case 1002:
				data = backImage;
				break;
		}
		return data;
	}

	public static void setBitmap(Bitmap bitmap, int id) {
		switch (id) {
			case 1001:
				frontBitmap = bitmap;
                // With autoClearBack true, taking a new front bitmap drops the old back bitmap, so
                // the back side has to be captured again.
                if (autoClearBack) {
                    backBitmap = null;
                }
				break;
			case 1002:
				backBitmap = bitmap;
				break;
		}
	}

	public static Bitmap getBitmap(int id) {

		Bitmap data = null;
		switch (id) {
			case 1001:
				data = frontBitmap;
				break;
			case 1002:
				data = backBitmap;
				break;
		}
		return data;
	}

	public static void clearImage(int id) {
		switch (id) {
			case 1001:
				frontImage = null;
				break;
			case 1002:
				backImage = null;
				break;
		}
	}

	public static void clearBitmaps() {
		clearBitmap(1002);
		clearBitmap(1001);
	}

	public static void clearImages() {
		clearImage(1002);
		clearImage(1001);
	}

	/**
	 * Only the bitmaps are cleared here; the byte images stay in the static fields until
	 * clearImages runs.
	 */
	@Override
	public void onDestroy() {
		clearBitmaps();
		DepositCheckFragment.resetDepositState();
		super.onDestroy();
	}

	public static void clearBitmap(int id) {
		switch (id) {
			case 1001:
				if (frontBitmap != null) {
					frontBitmap = null;
				}
				break;
			case 1002:
				if (backBitmap != null) {
					backBitmap = null;
				}
				break;
		}
	}

	/**
	 * Dismisses any open alert and progress dialog, resets the deposit state, and empties both
	 * image slots in both forms. It runs before each exit from the capture flow.
	 */
	private void resetCaptureState() {
		dismissAlert();
		dismissProgress();
		DepositCheckFragment.resetDepositState();
		clearBitmaps();
		clearImages();
	}

	public final void openGetStarted() {

		resetCaptureState();

		Intent i = new Intent(getActivity(), RDCGetStartedActivity.class);
		i.putExtra("KEY_USER_REGISTERED", false);
		// CLEAR_TOP removes any activities above an existing get-started screen.
		// KEY_USER_REGISTERED false tells that screen the user is not registered.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finishActivity();
	}

	public final void openAccountDetail() {

		resetCaptureState();

		// The account screen opens only for a logged-in session. The current activity finishes
		// either way.
		if (AppSession.getInstance().loggedIn) {
			Intent i = new Intent(getActivity(), AccountDetailActivity.class);
			startActivity(i);
		}

		finishActivity();
	}

	/**
	 * Id 200 builds a cancelable out-of-memory alert whose OK button calls openGetStarted. Id 207
	 * builds a non-cancelable Yes/No confirmation for cancelling. Every other id goes to the
	 * superclass.
	 */
	@Override
	public Dialog createDialog(int id) {
		Dialog dialog;
		switch (id) {

			/**OOM**/
			case 200:
				AlertDialog.Builder builderOutOfMemory = new AlertDialog.Builder(DeviceUtils.getDialogContext(getActivity()));
				builderOutOfMemory
						.setTitle(AppUtils.getString(R.string.AlertTitle_Error))
						/**Icon**/
						.setIcon(R.drawable.icon_dialog_alert_holo_light)
						/**Action**/
						.setCancelable(true)
						.setMessage(R.string.out_of_memory).
						        setPositiveButton(R.string.AlertButton_OK,
                                        new OutOfMemoryOkListener(this));
				dialog = builderOutOfMemory.create();
				break;


			case 207:
				AlertDialog.Builder builderCancel = new AlertDialog.Builder(DeviceUtils.getDialogContext(getActivity()));
				builderCancel.setMessage(AppUtils.getString(R.string.RDC_cancel_text))
				/**Title**/
				.setTitle(AppUtils.getString(R.string.AlertTitle_Confirmation))
				/**Action**/
				.setCancelable(false)
				/**Buttons*/
				.setPositiveButton(R.string.AlertButton_Yes, new CancelYesListener(this))
				.setNegativeButton(R.string.AlertButton_No, new CancelNoListener(this));
				dialog = builderCancel.create();


				break;
			default:
				dialog = super.createDialog(id);
		}

		return dialog;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

	    // Only request 10003 returning 10004 calls onLoginReturned. Any other return restarts the
	    // session timer, resets the idle timer and sets totalMillis to now. The superclass is
	    // called in both cases.
	    if (resultCode == 10004 && requestCode == 10003) {
            onLoginReturned();
        } else {
            SessionTimer.getInstance().restartTimer();
            SessionTimer.getInstance().resetIdleTimer();
            SessionTimer.getInstance().totalMillis = System.currentTimeMillis();
        }

		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * The login screen, opened for result 10003, came back with 10004: the user logged in again.
	 */
	protected void onLoginReturned() {
	}

	/**
	 * Public and mutable, so any caller can change whether setBitmap(…, 1001) also clears the back
	 * bitmap.
	 */
	public static boolean autoClearBack = true;
    public static boolean captureEnabled = true;

	public static boolean isAutoClearBack() {
		return autoClearBack;
	}

	public static void markResultPending() {
		resultPending = true;
	}

	/**
	 * Starts as true when the class loads; markResultPending sets it to true.
	 */
	public static boolean resultPending = true;

}
