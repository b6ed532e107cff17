/*
 * Drives fingerprint login by showing a prompt dialog and starting hardware authentication in
 * decrypt mode with the stored IV, with outcomes arriving in onVerificationResult. On success it
 * opens the fingerprint vault with the stored uuid, reads the saved alternate credential and
 * submits it as a login request. handleMessage and handleServiceError turn message codes into the
 * post-login step or error dialogs. The prompt's open flag and last message survive recreation
 * through the saved state. Final outcomes reach the host through FingerprintLoginCallback, either
 * directly or from the error dialogs' OK buttons.
 */
package com.banking.activities.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.banking.analytics.Analytics;
import com.banking.analytics.AnalyticsEvent;
import com.banking.fingerprint.AuthResult;
import com.banking.fingerprint.FingerprintAuthenticator;
import com.banking.fingerprint.FingerprintEnrollment;
import com.banking.fingerprint.FingerprintStatus;
import com.banking.fingerprint.VerificationListener;
import com.banking.model.datacontainer.ErrorDataContainer;
import com.banking.model.datacontainer.account.AlternateCredential;
import com.banking.model.request.beans.AuthTokenAlternateInfoObj;
import com.banking.session.AppSession;
import com.banking.utils.AppUtils;
import com.banking.utils.DeviceUtils;
import com.banking.utils.PreferencesStore;
import com.banking.security.FingerprintVault;
import com.banking.security.VaultFactory;
import com.ifs.banking.fiid3958.R;

import javax.crypto.Cipher;

public class FingerprintLoginFragment extends BaseDialogFragment implements VerificationListener {
	/**
	 * Used as both the alternate credential type and the request type in the login request.
	 */
	private final String fingerprintType = "ANDROID_FINGERPRINT";
	/**
	 * Bundle keys under which the prompt's open flag and shown message survive recreation.
	 */
	private final String dialogOpenKey = "KEY_FP_DIALOG_OPEN";
	private final String dialogMessageKey = "KEY_FP_DIALOG_MESSAGE";
	/**
	 * Set to FINGERPRINT_ERROR_LOCKOUT when authentication reports that error, so the cancel button
	 * can forward that lockout; -1 means no lockout is pending.
	 */
	int pendingErrorCode = -1;
	/**
	 * Host activity as cast in onAttach; stays null if the activity does not implement
	 * FingerprintLoginCallback, because the ClassCastException is swallowed.
	 */
	FingerprintLoginCallback listener;
	/**
	 * True while the login prompt is meant to be showing; saved so that onActivityCreated reopens
	 * the prompt after recreation.
	 */
	boolean dialogOpen = false;
	private Dialog dialog;
	/**
	 * Prompt content view that showDialogMessage writes into; null until a prompt has been built.
	 */
	private View dialogView;
	private Button loginButton;
	/**
	 * Last text written to the prompt, saved and restored together with the open flag.
	 */
	private String dialogMessage = "";

	/**
	 * Ids passed to showDialog and resolved in createDialog; any other id goes to the base class.
	 */
	private final int errorDialogId = 9002;
	private final int removeEyeprintDialogId = 9003;

	private final View.OnClickListener loginClickListener = new LoginButtonListener(this /* owner */);

	@Override public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			listener = (FingerprintLoginCallback) activity;
		}
		catch (ClassCastException e) {}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Auto-starts the prompt only when fingerprint is available and the stored preferred login
		// mode exists and equals fingerprint_login.
		if (listener.isFingerprintAvailable() && PreferencesStore.contains("preferred_login_mode") &&
		        PreferencesStore.getString("preferred_login_mode").equals("fingerprint_login")) {
			showFingerprintDialog();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = getThemedInflater(inflater).inflate(R.layout.fingerprint_login_layout, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (savedInstanceState != null) {
			dialogOpen = savedInstanceState.getBoolean(dialogOpenKey, false);
			dialogMessage = savedInstanceState.getString(dialogMessageKey, "");
			// Reopen the prompt first, because showDialogMessage writes into the view that
			// showFingerprintDialog inflates. With no fingerprints left it reports the key
			// invalidated instead and inflates no view.
			if (dialogOpen) {
				showFingerprintDialog();
				if (dialogView != null) {
					showDialogMessage(dialogMessage);
				}
			}
		}

		loginButton = (Button) findView(R.id.fingerprint_login);
		loginButton.setOnClickListener(loginClickListener);
	}

	@Override
	public void onDestroy() {
		dismissFingerprintDialog();
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle savedState) {
		super.onSaveInstanceState(savedState);
		savedState.putBoolean(dialogOpenKey, dialogOpen);
		savedState.putString(dialogMessageKey, dialogMessage);
	}

	/**
	 * Builds and shows the prompt, then starts authentication; results travel from the
	 * authenticator to FingerprintEnrollment (its callback) and on to this fragment (its
	 * verificationListener).
	 */
	final void showFingerprintDialog() {
		FingerprintManager fpm = FingerprintAuthenticator.getInstance().fingerprintManager;
		// With no enrolled fingerprints no prompt is shown; the key-invalidated result is handled
		// directly, which unenrolls locally and reports to the host.
		if (!fpm.hasEnrolledFingerprints()) {
			AuthResult result = new AuthResult(null, null, null,
			        FingerprintStatus.AUTHENTICATION_KEY_INVALIDATED, null, -1);
			onVerificationResult(result);
		}
		else {
			dialogOpen = true;

			AlertDialog.Builder builder = new AlertDialog.Builder(DeviceUtils.getDialogContext(getActivity()));
			dialogView = LayoutInflater.from(DeviceUtils.getDialogContext(getActivity())).inflate(R.layout.fingerprint_dialog, null);
			builder.setView(dialogView);
			builder.setTitle(R.string.fingerprint_dialog_login_title);
			builder.setPositiveButton(R.string.fingerprint_dialog_button_cancel, new FingerprintDialogCancelListener(this /* owner */));

			AlertDialog dialog = builder.create();
			// Not closable by back or an outside touch, so the user leaves through the cancel
			// button, whose listener forwards any pending lockout.
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			this.dialog = dialog;
			this.dialog.show();

			FingerprintEnrollment enrollInstance = FingerprintEnrollment.getInstance();
			enrollInstance.verificationListener = this;
			enrollInstance.enrollMode = 2;

			FingerprintAuthenticator authenticatorInstance = FingerprintAuthenticator.getInstance();
			authenticatorInstance.callback = enrollInstance;
			// Decryption uses the IV stored as Base64 under fp_iv; initCipher must succeed before
			// the cipher is wrapped in a CryptoObject and authentication starts.
			authenticatorInstance.mode = Cipher.DECRYPT_MODE;

			String encodedIV = PreferencesStore.getString("fp_iv");
			byte[] decodedIV = Base64.decode(encodedIV, Base64.DEFAULT);
			if (authenticatorInstance.initCipher(authenticatorInstance.mode, decodedIV)) {
				authenticatorInstance.cryptoObject = new FingerprintManager.CryptoObject(authenticatorInstance.cipher);
				authenticatorInstance.authenticate(authenticatorInstance.cryptoObject);
			}
		}
	}

	@Override
	protected final Dialog createDialog(int id) {
		AlertDialog.Builder builder;
		Dialog dialog;

		switch (id) {
			case errorDialogId: {
				dismissProgress();
				builder = new AlertDialog.Builder(DeviceUtils.getDialogContext(getActivity()));
				builder.setTitle(AppUtils.getString(R.string.fingerprint_authentication_error))
				        .setMessage(AppUtils.getString(R.string.fingerprint_verification_error_message))
				        .setPositiveButton(R.string.AlertButton_OK, new ServerErrorDialogListener(this /* owner */));

				dialog = builder.create();
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
			}
				break;

			case removeEyeprintDialogId: {
				dismissProgress();
				// Local enrollment is removed as soon as this dialog is created, before the user
				// presses OK.
				FingerprintEnrollment.getInstance().unenrollLocal();
				builder = new AlertDialog.Builder(DeviceUtils.getDialogContext(getActivity()));
				builder.setTitle(AppUtils.getString(R.string.fingerprint_authentication_error))
				        .setMessage(AppUtils.getString(R.string.fingerprint_verification_error_message_remove_eyeprint))
				        .setPositiveButton(R.string.AlertButton_OK, new DeleteCredentialDialogListener(this /* owner */));

				dialog = builder.create();
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
			}
				break;

			default:
				dialog = super.createDialog(id);
		}

		return dialog;
	}

	/**
	 * Receives each fingerprint outcome; only success, verification error and system error clear
	 * dialogOpen, while the message-only cases leave the prompt up for another try.
	 */
	@Override public final void onVerificationResult(AuthResult result) {
		switch (result.status) {
			case VERIFICATION_SUCCESS: {
				dialogOpen = false;
				dismissFingerprintDialog();
				String userName = result.userName;

				// The vault is opened with the verified user name and the stored fingerprint_uuid;
				// an empty uuid ends this case with no request and no error dialog.
				VaultFactory.initialize(context);
				FingerprintVault fpVault = VaultFactory.getVault(FingerprintVault.class);
				String fpUuid = PreferencesStore.getString("fingerprint_uuid");
				if (!TextUtils.isEmpty(fpUuid)) {
					// A vault that fails to open or holds no AlternateCredential value shows the
					// error dialog, whose OK reports SERVER_ERROR to the host.
					if (fpVault.openVault(userName, fpUuid)) {
						String prevAlternateCredentialValue = fpVault.getValue("AlternateCredential");
						if (!TextUtils.isEmpty(prevAlternateCredentialValue)) {
							AuthTokenAlternateInfoObj infoObj = new AuthTokenAlternateInfoObj();
							AlternateCredential altCred = new AlternateCredential();
							altCred.setType(fingerprintType);
							altCred.setValue(prevAlternateCredentialValue);
							infoObj.setFiId(AppUtils.getString(R.string.fiid));
							infoObj.setType(fingerprintType);
							infoObj.setValue(altCred.getValue());
							submitRequest(infoObj);
						}
						else {
							AppUtils.logTrace();
							showDialog(errorDialogId);
						}
					}
					else {
						AppUtils.logTrace();
						showDialog(errorDialogId);
					}
				}
				break;
			}

			case VERIFICATION_ERROR: {
				dialogOpen = false;
				dismissFingerprintDialog();
				break;
			}

			case AUTHENTICATION_ERROR: {
				// On lockout, authentication is cancelled, and the lockout reaches the host only
				// when the user taps cancel.
				if (result.errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT)
				{
					pendingErrorCode = FingerprintManager.FINGERPRINT_ERROR_LOCKOUT;
					FingerprintAuthenticator.getInstance().cancelAuthentication();

					showDialogMessage(AppUtils.getString(R.string.fingerprint_too_many_attempts));
				}
				else {
					// A canceled authentication gets no message.
					if (result.errorCode != FingerprintManager.FINGERPRINT_ERROR_CANCELED)
						showDialogMessage(result.message);
				}
				break;
			}

			case AUTHENTICATION_HELP: {
				showDialogMessage(result.message);
				break;
			}

			case AUTHENTICATION_FAILED: {
				showDialogMessage(AppUtils.getString(R.string.fingerprint_authentication_failure));
				break;
			}

			// Unenrolls locally, picks one of two key-invalidated messages depending on whether
			// fingerprints are still enrolled, closes the prompt and reports to the host.
			case AUTHENTICATION_KEY_INVALIDATED: {
				FingerprintEnrollment.getInstance().unenrollLocal();

				if (FingerprintAuthenticator.getInstance().fingerprintManager.hasEnrolledFingerprints())
					result.message = AppUtils.getString(R.string.fingerprint_authentication_key_invalidated_new_enroll);
				else
					result.message = AppUtils.getString(R.string.fingerprint_authentication_key_invalidated_none);

				dismissFingerprintDialog();
				listener.onAuthResult(result);
				break;
			}

			case SYSTEM_ERROR: {
				dialogOpen = false;
				dismissFingerprintDialog();
				showDialog(errorDialogId);
				break;
			}
		}
	}

	/**
	 * Needs dialogView, so it works only after showFingerprintDialog has built a prompt; the text
	 * is also kept in dialogMessage for saved state.
	 */
	private void showDialogMessage(String message) {
		TextView messageTextView = (TextView) dialogView.findViewById(R.id.fingerprint_message);
		messageTextView.setText(message);
		dialogMessage = message;
	}

	/**
	 * Dispatches on msg.arg1: 2002 tracks success and continues after login, 2008 goes to
	 * handleServiceError, and 2004 logs, then falls through to the default error dialog like any
	 * other code.
	 */
	@Override public final void handleMessage(final Message msg) {
		AppUtils.logTrace();
		switch (msg.arg1) {
			case 2002: {
				Analytics.track(AnalyticsEvent.FINGER_PRINT_LOGIN_SUCCESS);
				proceedAfterLogin();
				break;
			}
			case 2004: {
				AppUtils.logTrace();
			}
			default: {
				showDialog(errorDialogId);
				break;
			}
			case 2008:
				handleServiceError(msg);
				break;
		}
	}

	/**
	 * Looks up the error container by msg.arg2; the listed codes lead to the dialog that unenrolls
	 * and reports credential deletion, while any other or missing code leads to the generic error
	 * dialog.
	 */
	@Override public final void handleServiceError(Message msg) {
		dismissProgress();
		AppUtils.logTrace();
		ErrorDataContainer err = AppSession.getInstance().getErrorContainer(msg.arg2);
		if (err != null && err.getErrorCode() != null &&
		    (err.getErrorCode().equals("25141") ||
		     err.getErrorCode().equals("25143") ||
		     err.getErrorCode().equals("25144") ||
		     err.getErrorCode().equals("25105") ||
		     err.getErrorCode().equals("26345") ||
		     err.getErrorCode().equals("25140")))
		{
			AppUtils.logTrace();
			showDialog(removeEyeprintDialogId);
		}
		else
		{
			AppUtils.logTrace();
			showDialog(errorDialogId);
		}
	}

	/**
	 * Does nothing when no prompt was built or it is not showing, and leaves dialogOpen for the
	 * caller to update.
	 */
	private void dismissFingerprintDialog() {
		if (dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
		}
	}
}
