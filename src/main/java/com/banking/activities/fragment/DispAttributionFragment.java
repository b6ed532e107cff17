package com.banking.activities.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.banking.activities.AccountDetailActivity;
import com.banking.controller.BaseFragment;
import com.banking.session.AppSession;
import com.banking.utils.DeviceUtils;
import com.di.mobilesdk.util.MobileSdkChecker;
import com.google.android.gms.common.GoogleApiAvailability;
import com.ifs.banking.fiid3958.R;

/**
 * Displays the map attribution text, or a dialog when Google Play Services is not available.
 */
public class DispAttributionFragment extends BaseFragment {

	/**
	 * When true, the next onResume calls launchNextScreen once and then clears the flag.
	 */
	boolean relaunchOnResume = false;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

	rootView = getThemedInflater(inflater).inflate(R.layout.disp_attribution_common, null);
	return rootView;
	}

  @Override
  public void onActivityCreated(Bundle bundle) {
  	super.onActivityCreated(bundle);

  	if (!AppSession.getInstance().loggedIn) {
  		setViewState(View.GONE);
  	} else {
  		setViewState(View.VISIBLE);
  	}

    TextView mapAttribution = (TextView) findView(R.id.attribution_text);

    final boolean googlePlayServicesAvailable = MobileSdkChecker.isAvailable(appContext);

    if (googlePlayServicesAvailable) {

      // Services available: only the attribution text is shown, with no dialog.
      mapAttribution.setText(GoogleApiAvailability.getInstance().getOpenSourceSoftwareLicenseInfo(getActivity()));

    } else if (null == bundle) {
      // Only retrieve the error code if there is no saved instance.
      final int gmsAvailability = MobileSdkChecker.getStatus(appContext);
      final boolean updateRequested = MobileSdkChecker.needsUpdate(appContext);

      // Unless the checker reports invalid, dialog 10 is shown whatever the status. Otherwise
      // statuses 1, 3, 2 and 9 each pick their own dialog, other statuses go to 20 when no update
      // is requested, and the rest go to 30, since availability is always false here.
      if(!MobileSdkChecker.isInvalid(appContext)) {
    	  showDialog(10);
      } else {

      // Show the dialog matching the Play Services status code.
      if (gmsAvailability == 1) {
        showDialog(40);
      } else if (gmsAvailability == 3) {
        showDialog(60);
      } else if (gmsAvailability == 2) {
        showDialog(50);
      } else if (gmsAvailability == 9) {
      	showDialog(70);
      } else if (!updateRequested) {
      	showDialog(20);
      } else if (!googlePlayServicesAvailable) {
        // Report why Google Play Services is not available.
        showDialog(30);
      }

      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    if (relaunchOnResume) {
      launchNextScreen();
      relaunchOnResume = false;
    }
  }

  @Override
  public final boolean handleKeyDown(final int keyCode, final KeyEvent keyEvent) {
    boolean consumed = false;

    // Handle the back button press
    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
    	launchNextScreen();
      consumed = true;
    } else {
      consumed = super.handleKeyDown(keyCode, keyEvent);
    }

    return consumed;
  }

  @Override
  protected final Dialog createDialog(final int id) {
    // Define the parent dialog.
	 Dialog dialog = null;
    switch (id) {
      case 10:
      case 30: {
          dialog = createErrorDialog(R.string.AlertMessage_gmapv2);
          break;
      }
      case 20:
      case 40:
      case 50:
      case 60: {
          // The status is read again when the dialog is created. If the library returns no dialog,
          // the generic error is used, and that error dialog gets no dismiss or cancel listeners.
          int gmsAvailability = MobileSdkChecker.getStatus(appContext);
          GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
          dialog = apiAvailability.getErrorDialog(getActivity(), gmsAvailability, 0);
          if (dialog != null) {
              // Define the cancellation listeners.
              DialogInterface.OnDismissListener onDismissListener = new DispAttributionDismissListener(
            		  DispAttributionFragment.this);
              DialogInterface.OnCancelListener onCancelListener = new DispAttributionCancelListener(
            		  DispAttributionFragment.this);

              dialog.setOnDismissListener(onDismissListener);
              dialog.setOnCancelListener(onCancelListener);
          } else {
              dialog = createErrorDialog(R.string.AlertMessage_gmapv2);
          }
          break;
      }
      case 70: {
          dialog = createErrorDialog(R.string.AlertMessage_google_service_invalid);
          break;
      }
      default: {
        dialog = super.createDialog(id);
        break;
      }
    }

    return dialog;
  }

  /**
   * Creates the 'error' dialog with the specified message.
   * 
   * @param messageId the message identifier.
   * @return a dialog with the specified parameters.
   */
  private Dialog createErrorDialog(int messageId) {
    AlertDialog.Builder builder = new AlertDialog.Builder(DeviceUtils.getDialogContext(getActivity()));
    // Not cancelable, so only the OK button closes it.
    builder.setCancelable(false);

    builder.setNeutralButton(R.string.okStatus, new DispAttributionOkListener(DispAttributionFragment.this));

    builder.setTitle(R.string.AlertTitle_Sorry);

    // Message
    builder.setMessage(messageId);

    return builder.create();
  }

  /**
   * Call this method when we are done with the dialog and want to launch the next Intent. 
   */
  public final void launchNextScreen() {
    // With extras present, logged-in users go to account detail and logged-out users go to the
    // BaseDialogFragment intent. The screen always closes, even without extras.
    final Bundle nextScreenParams = getActivity().getIntent().getExtras();

    if (AppSession.getInstance().loggedIn && null != nextScreenParams) {
      Intent accountDetailsIntent = new Intent(appContext,
    		  AccountDetailActivity.class);
      startActivity(accountDetailsIntent);
      finishActivity();
    }else if(!AppSession.getInstance().loggedIn && null != nextScreenParams) {
    	startActivity(BaseDialogFragment.createIntent(appContext));
    	finishActivity();
    }
    finishActivity();
  }
}
