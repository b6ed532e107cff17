/*
 * Drives the login screen. It reads the user id and password fields, optionally saves the user id
 * and submits a login request. The response is then routed to the MFA screens, to a credential
 * hand-off through finishWithResult, or to error dialogs. The package's small listener classes
 * keep a reference to this fragment and call back into performLogin, hideKeyboardOnEnter,
 * loginWithTempCredentials and clearCredentials. The static encryptedUsername, password,
 * rememberDevice and loginInProgress fields carry state from performLogin into the later
 * handleNextStep and handleServiceError callbacks, so performLogin must run before them. A local
 * broadcast receiver is registered in onActivityCreated and unregistered in onDestroy.
 */
package com.banking.activities.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.banking.activities.MFAAddChannelActivity;
import com.banking.activities.MFAConfirmIdActivity;
import com.banking.analytics.Analytics;
import com.banking.analytics.AnalyticsEvent2;
import com.banking.config.ConfigLoader;
import com.banking.components.EditTextMasking;
import com.banking.components.Switch;
import com.banking.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.model.datacontainer.ErrorDataContainer;
import com.banking.model.datacontainer.MFADataContainer;
import com.banking.model.request.beans.ClientCredentialInfoObj;
import com.banking.session.AppSession;
import com.banking.utils.AppUtils;
import com.banking.utils.CredentialStore;
import com.banking.utils.DeviceUtils;
import com.banking.utils.FileUtils;
import com.banking.utils.LoginValidator;
import com.banking.utils.PreferencesStore;
import com.banking.utils.SessionTimer;
import com.ifs.banking.fiid3958.R;

import java.io.File;
import java.util.Map;

public class LoginFragment extends BaseDialogFragment {

	/** The user id field. */
	protected EditTextMasking userIdField;

	private EditText passwordField;

	/** The save user id check box */
	private Switch saveUserIdSwitch;

	/**
	 * Mirrors the save-user-id switch through SaveUserIdCheckListener. performLogin reads it to
	 * decide whether the entered user name is stored or blanked.
	 */
	protected boolean saveUserId;

	/** Indicates if a login request is in progress. */
	static boolean loginInProgress = false;

	/**
	 * Set in onAttach. ForgotPasswordDialogClickListener uses it to start the recovery activity
	 * and does nothing more when it is null.
	 */
	Context context;

	/**
	 * Filled from the FI configuration when an invalid-credentials error arrives. It is saved and
	 * restored under crUrlKey, so the forgot-password path still works after recreation.
	 */
	String credentialRecoveryUrl = "";

	private final String dialogMessageKey = "KEY_FP_DIALOG_MESSAGE";

	/**
	 * Text for dialog 1001. It comes from getErrorMessage, or from the error's status message when
	 * that is empty, and is kept across recreation under dialogMessageKey.
	 */
	private String dialogMessage = "";

	private final String crUrlKey = "KEY_CR_URL";

	/** The login button */
	protected Button loginButton;

	/** flag indicating if text fields value should be used for login */
	private boolean useTextFieldValue = false;

	/**
	 * Static, so it outlives a fragment instance between performLogin and the response callbacks.
	 * It holds CredentialStore.normalize of the entered name, and clearCredentials sets it to
	 * null.
	 */
	private static String encryptedUsername;

	/**
	 * Static copy of the entered password from the last performLogin. clearCredentials clears it,
	 * and so does the MFA hand-off in handleNextStep.
	 */
	private static String password;

	/**
	 * Set by loginWithCredentials. When true, the 1028 branch of handleNextStep puts the decrypted
	 * user name and the password into the result intent.
	 */
	private static boolean rememberDevice;

	@Override
	public void onAttach(Context activity) {
		context = activity;

		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = getThemedInflater(inflater).inflate(R.layout.login_layout, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Set the background of the panel to white color
		findView(R.id.login_box).setBackgroundColor(getResources().getColor(R.color.white));
		saveUserIdSwitch = (Switch) findView(R.id.login_save_userid_switch);
		saveUserIdSwitch.setOnCheckedChangeListener(saveUserIdListener);
		// The switch starts from the "save" preference that performLogin writes, so the choice
		// carries over to the next visit.
		saveUserIdSwitch.setChecked(PreferencesStore.getBoolean("save"));

		isInitialized = true;

		if (getIntent().hasExtra("keyRestartGroup")) {

			// A restart request empties historyStack, so no earlier screen remains to go back to.
			historyStack.clear();
		}

		userIdField = (EditTextMasking) findView(R.id.Edt_UserId);

		userIdField.setHint(AppUtils.getString(R.string.Username));
		passwordField = (EditText) findView(R.id.Edt_Password);
		passwordField.setTransformationMethod(new PasswordTransformationMethod());
		
		// The maximum password length comes from a string resource; Integer.parseInt throws if the
		// resource is not a whole number.
		final String limitPassword = AppUtils.getString(R.string.default_password_maxlength);

		if (limitPassword != null) {
			int passwordMaxLength = Integer.parseInt(limitPassword);
		
			// setFilters replaces any filters already on the field with this single LengthFilter.
			InputFilter fArray[] = new InputFilter[1];
            fArray[0] = new InputFilter.LengthFilter(passwordMaxLength);
            passwordField.setFilters(fArray);
		}

		// The editor action only hides the keyboard. Login on Enter comes from keyListener,
		// which skips it while a request is in flight.
		passwordField.setOnEditorActionListener(new LoginEditorActionListener(this));

	
		passwordField.setOnKeyListener(keyListener);


		TextView view = (TextView) findView(R.id.login_save_userid_text);

		if (view != null) {
			view.setText(AppUtils.formatString(R.string.save_userid,
					new Object[] { AppUtils.getString(R.string.Username) }));
		}

		loginButton = (Button) findView(R.id.Btn_Login);
		loginButton.setOnClickListener(loginClickListener);

		// restoreSession needs userIdField to be found first because it writes the saved user name
		// into it. focusEmptyField then reads that text, so the order matters.
		restoreSession(savedInstanceState, getIntent());
	

		focusEmptyField();


		Intent intent = getIntent();
		// Startup errors passed in the intent are shown only on a fresh start, not after
		// recreation. arg1 picks the case: 2007 shows the internet alert, 2008 looks up an error
		// container by arg2, and 2016 shows the service-unavailable alert.
		if (savedInstanceState == null && intent != null) {
			if (intent.hasExtra("KEY_ERROR_ON_UNSECURED_CONFIG")) {

				Message errMsg = intent.getParcelableExtra("KEY_ERROR_ON_UNSECURED_CONFIG");
				if (errMsg != null) {

					switch (errMsg.arg1) {

					case 2007:

						showAlert(R.string.AlertMessage_NetworkErrorInternet, R.string.AlertTitle_Sorry);

						break;

					case 2008:
						// A USER_ERROR whose code equals the app-update or OS-update code resource
						// shows dialog 1005 or 1006. Any other code shows nothing.
						ErrorDataContainer errorContainer = AppSession.getInstance().getErrorContainer(errMsg.arg2);
						if (errorContainer != null && errorContainer.getErrorCode() != null) {
							String errorCode = errorContainer.getErrorCode();
							if (errorContainer.getErrorType().equalsIgnoreCase("USER_ERROR")) {

								if (errorCode.equals(getResources().getString(R.string.app_update_error_code))) {
									showDialog(1005);
								} else if (errorCode.equals(getResources().getString(R.string.os_update_error_code))) {
									showDialog(1006);
								}

							}
						}

						break;
					case 2016:

						showAlert(R.string.AlertMessage_ServiceUnavailable, R.string.AlertTitle_Sorry);

						break;

					}
				}
			}
		}

		// A fresh start resets the rememberDevice preference. After recreation, the dialog text
		// and recovery URL are read back instead.
		if (savedInstanceState == null) {
			PreferencesStore.putBoolean("rememberDevice", false);

		} else {
			dialogMessage = savedInstanceState.getString(dialogMessageKey, "");
			credentialRecoveryUrl = savedInstanceState.getString(crUrlKey, "");
		}
		
		// Paired with the unregister call in onDestroy, so forgot-password broadcasts reach the
		// fragment only between these two points.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(forgotPasswordReceiver,
				   new IntentFilter("FORGOT_PASSWORD_ACTION"));

	}

	/**
	 * The field initializer runs when the fragment is constructed, so the receiver exists before
	 * onActivityCreated registers it.
	 */
	private BroadcastReceiver forgotPasswordReceiver = new ForgotPasswordReceiver(this);
	
	
	@Override
	public final void handleNewIntent(Intent intent) {
		super.handleNewIntent(intent);
		// A new intent resets the screen. The saved name and the timeout check are applied again
		// and the credentials are cleared. The user id is emptied unless saving is on, the
		// password is emptied and the back stack is dropped.
		restoreSession(null, intent);
		clearCredentials();
		
		dismissProgress();
	
		
		if (! saveUserId)
			userIdField.setText("");
		passwordField.setText("");
		focusEmptyField();

		historyStack.clear();

		if (loginButton != null) {
			loginButton.setEnabled(true);
		}

		PreferencesStore.putBoolean("rememberDevice", false);
		
		// The temp-credential login runs after the reset above, so the reset cannot wipe the
		// fields it fills.
		if (intent != null && intent.hasExtra("KEY_LOGIN_WITH_TEMP_CREDENTIALS")) {
			loginWithTempCredentials(intent);
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putString(dialogMessageKey, dialogMessage);
		savedInstanceState.putString(crUrlKey, credentialRecoveryUrl);
	}

	/**
	 * Hides the keyboard for Enter and always returns false, so the default action still
	 * runs. A null event throws, and the catch hides the keyboard anyway.
	 */
	protected final boolean hideKeyboardOnEnter(KeyEvent event) {
		try {
			if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

				((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(userIdField.getWindowToken(), 0);
			}
		} catch (Exception e) {

			((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(userIdField.getWindowToken(), 0);
		}
		return false;
	}

	/**
	 * Set focus on the first empty text field.
	 */
	private void focusEmptyField() {
		// The password field gets focus only when the switch is on and either the field or the
		// stored name is non-empty. For example, switch on, stored name "a" and empty field gives
		// password focus; switch off always focuses the user id.
		String userid = userIdField.getOriginalString();
		String username = CredentialStore.get("username");
		if (!(TextUtils.isEmpty(userid) && TextUtils.isEmpty(username)) && saveUserIdSwitch.isChecked()) {
			passwordField.requestFocus();
		} else {
			userIdField.requestFocus();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Records the login screen as the selected menu entry, using its icon resource id.
		PreferencesStore.putInt("currentSelectedMenuId", R.drawable.icon_log);
	}

	@Override
	public void onDestroy(){
	    super.onDestroy();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(forgotPasswordReceiver);
	}
	
	/**
	 * Resumes login activity state
	 */
	private void restoreSession(Bundle savedInstanceState, Intent intent) {

		// Every restore, from creation or a new intent, marks the session as logged out first.
		AppSession.getInstance().setLoggedIn(false);

		getActivity().getWindow().setSoftInputMode(241);

		String username = CredentialStore.get("username");
		// The saved name is written only when there is no saved state; after recreation the field
		// keeps its own restored text.
		if (!TextUtils.isEmpty(username)) {
			if (savedInstanceState == null) {
				if (userIdField != null) {
					userIdField.setNotToClear();
					userIdField.setMaskedText(username);
				}
			}
		}

		mfaInProgress = false;
		if (intent != null) {
			// The timeout extra is removed so that a later restore with the same intent does not
			// alert again. Posting at the front of the queue runs the alert ahead of other pending
			// main-thread messages.
			if (intent.hasExtra("timeout") && intent.getBooleanExtra("timeout", false)) {
				intent.removeExtra("timeout");
				Handler handler = new Handler();
				handler.postAtFrontOfQueue(new InactivityAlertTask(this));
				historyStack.clear();

				PreferencesStore.putBoolean("FORCE_LOGOUT", false);
			}
		}

	}

	/* Save user id check box listener */
	private final CompoundButton.OnCheckedChangeListener saveUserIdListener = new SaveUserIdCheckListener(
			this);

	private final View.OnClickListener loginClickListener = new LoginClickListener(
			this);

	
	/**
	 * Checks login credentials and take the user to login for the current
	 * selected mode.
	 */
	protected final void performLogin() {

		AppUtils.log();

		PreferencesStore.putString("preferred_login_mode", "username_login");

		// The button stays disabled until handleNextStep, handleServiceError, onBackPressed or the
		// empty-field branches below enable it again.
		loginButton.setEnabled(false);

		String username;
		// A temporary password must be changed once logged in.
		passwordChangeRequired = useTextFieldValue;
		// Normally the user id comes from the unmasked original string. After
		// loginWithTempCredentials, the plain field text is used once, passwordChangeRequired
		// becomes true, and the flag is reset for the next login.
		if (!useTextFieldValue) {
			
			username = userIdField.getOriginalString();
			
		} else {
		
			username = userIdField.getText().toString();
			useTextFieldValue = false;
		}

		// Both statics are set before the empty checks, so an early return still leaves them
		// holding the current input.
		encryptedUsername = CredentialStore.normalize(username);
		password = passwordField.getText().toString();

		// With saving off, the stored name is overwritten with an empty string.
		if (saveUserId) {
			CredentialStore.put("username", username);
		} else {
			CredentialStore.put("username", "");
		}
		
		PreferencesStore.putBoolean("save", saveUserId);
		InputMethodManager input = (InputMethodManager) getSystemService("input_method");
		input.hideSoftInputFromWindow(loginButton.getWindowToken(), 0);

		// An empty user name or password enables the button again, forces the keyboard and focuses
		// the empty field, and no request is sent. The user name is checked first.
		if (TextUtils.isEmpty(username)) {
			loginButton.setEnabled(true);
			input.toggleSoftInputFromWindow(userIdField.getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
			userIdField.requestFocus();

		} else if (TextUtils.isEmpty(password)) {
			loginButton.setEnabled(true);
			input.toggleSoftInputFromWindow(passwordField.getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
			passwordField.requestFocus();
		} else {

			String loginUsername = username;
			String encryptedLoginUsername = LoginFragment.encryptedUsername;
			
			/* Hash the entered and the encrypted user name to get the
			 * preference file names */
			loginUsername = AppUtils.hashValue(loginUsername);
			// The hashes serve as the file names of per-user SharedPreferences XML files.
			encryptedLoginUsername = AppUtils.hashValue(encryptedLoginUsername);
			// shared_prefs sits beside the files directory in the app's data directory, so the
			// parent of getFilesDir leads to it.
			String prefsDir = AppUtils.getAppContext().getFilesDir().getParentFile().getPath() + "/shared_prefs/";

			/* Move the preferences stored under the entered user name to the
			 * file of the encrypted user name, then drop the old file */
			if(FileUtils.exists(prefsDir, loginUsername)){

				File loginFile = new File(prefsDir + loginUsername + ".xml");
				// If a file for the encrypted name already exists, the old file is only deleted.
				// Otherwise its data is moved, or the file is deleted when it is empty.
				if(!FileUtils.exists(prefsDir, encryptedLoginUsername)) {        
					SharedPreferences originalPref=AppUtils.getAppContext().getSharedPreferences(loginUsername,0);
					Map<String, ?> dataMap = originalPref.getAll();           
					if (!dataMap.isEmpty()){		           
						File sharedPreferenceFile = new File(prefsDir + encryptedLoginUsername + ".xml");
						// When the rename fails, only String-typed entries are copied into the new
						// preferences. The old preferences are then cleared and their file
						// deleted.
						if (!loginFile.renameTo(sharedPreferenceFile)){   	
							SharedPreferences newPref=AppUtils.getAppContext().getSharedPreferences(encryptedLoginUsername,0);                    
							SharedPreferences.Editor dataEdit=newPref.edit();                    
							for (Map.Entry<String, ?> entry : dataMap.entrySet()){                        
								if(entry.getValue().getClass().equals(String.class)){
									dataEdit.putString(entry.getKey(), (String) entry.getValue());                        
								}               
							}                                   
							dataEdit.commit();                            
							SharedPreferences.Editor originalEdit=originalPref.edit();                            
							originalEdit.clear();                            
							originalEdit.commit();									            
							if (!loginFile.delete()) {
								AppUtils.log();   
							}				            	
						}					
					} else {			           
						// An empty old file has nothing to move and is simply deleted.
						if (!loginFile.delete()) {
							AppUtils.log();
						}			            
					}			            
				} else{ 
					if (!loginFile.delete()) {
						AppUtils.log();
					}
				}   		               
			}

			// The request carries the normalized name. loginInProgress is set only after
			// submitting, and LoginKeyListener checks it before starting another login.
			submitRequest(LoginValidator.createLoginRequest(activityContext,
					LoginFragment.encryptedUsername, password));
			loginInProgress = true;
		}
	}

	@Override
	public final boolean onBackPressed() {
		// Resets the login state and returns true, so the back press counts as handled.
		loginButton.setEnabled(true);
		loginInProgress = false;
		clearCredentials();

		return true;
	}

	
	@Override
	public final void handleServiceError(Message msg) {
		loginButton.setEnabled(true);
		loginInProgress = false;

		ErrorDataContainer errorDataContainer = null;

		// Only a login request (type 1025) with error 2008 gets special handling here. The no-MFA
		// error code finishes login through loginWithCredentials with rememberDevice true.
		if (AppSession.getInstance().currentRequestType == 1025 && msg.arg1 == 2008) {
			errorDataContainer = AppSession.getInstance().getErrorContainer(msg.arg2);
		
			if(errorDataContainer != null && errorDataContainer.getErrorCode() != null && 
					errorDataContainer.getErrorCode().trim().equalsIgnoreCase(AppUtils.getString(R.string.errorcode_nomfa))){
				loginWithCredentials(LoginFragment.encryptedUsername, password, true);
				return;
			} else if (errorDataContainer != null && errorDataContainer.getErrorType().equalsIgnoreCase("USER_ERROR")) {
				
				// An invalid-credentials error shows dialog 1001 only when credential recovery is
				// enabled and its URL is non-empty. Every other path, except the 2016 alert, ends
				// in super.handleServiceError.
				if (errorDataContainer.getErrorCode().equalsIgnoreCase(AppUtils.getString(R.string.invalid_login_credentials_error))) {
					FISpecificConfiguration fiSpecificJson = ConfigLoader.getConfiguration(FISpecificConfiguration.class);
					
					if (fiSpecificJson != null && fiSpecificJson.getCredentialRecovery().isCredentialRecoveryEnabled()) {
						credentialRecoveryUrl = fiSpecificJson.getCredentialRecovery().getUrl();
						if (!TextUtils.isEmpty(credentialRecoveryUrl)) {
							dialogMessage = getErrorMessage(errorDataContainer.getErrorCode());
							if (TextUtils.isEmpty(dialogMessage)) {
								dialogMessage = errorDataContainer.getStatusMessage();
							}
							dismissProgress();
							showDialog(1001);
							return;
						}
					}
				}
			}
		} else if (msg.arg1 == 2016){
			showAlert(R.string.AlertMessage_ServiceUnavailable, R.string.AlertTitle_Sorry);
			return;
		}
		
		super.handleServiceError(msg);
	}

	@Override
	public final void handleNextStep() {

		// The button and flag are reset before branching, so every response leaves the screen
		// ready for another attempt.
		loginButton.setEnabled(true);
		loginInProgress = false;
		switch (AppSession.getInstance().currentRequestType) {

		case 1025:

			// The response is checked against the stored name and password before any MFA data is
			// read.
			if (!LoginValidator.validateLoginResponse(getIntent(), LoginFragment.encryptedUsername, password)) {
				showAlert(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_Sorry);
				return;
			}

			MFADataContainer mfaContainer = (MFADataContainer) AppSession.getInstance().getDataContainer(MFADataContainer.class.getName());
		
			// For SECONDARY_AUTHENTICATION, status REQUIRED opens MFAConfirmIdActivity when
			// display numbers exist. Otherwise it tracks MFA_NO_PHONE and opens
			// MFAAddChannelActivity. ACCEPTED or OK moves on through proceedAfterLogin.
			if (mfaContainer.getMFAType().equalsIgnoreCase("SECONDARY_AUTHENTICATION")) {
				PreferencesStore.putBoolean("rememberDevice", true);
				String mfaCode = mfaContainer.getMFAStatus();
				if (mfaCode.equalsIgnoreCase("SECONDARY_AUTHENTICATION_REQUIRED")) {
					dismissProgress();

					if (mfaContainer.getDisplayNumberList() != null && mfaContainer.getDisplayNumberList().size() > 0) {
						Intent intent = new Intent(activityContext, MFAConfirmIdActivity.class);
						launchActivity(intent, false);
					} else {

						Analytics.startTracking(getActivity());
						Analytics.track(AnalyticsEvent2.MFA_NO_PHONE);

						Intent intent = new Intent(activityContext, MFAAddChannelActivity.class);
						launchActivity(intent, false);
					}

					super.updateSessionState(false);

					// Once MFA starts, the password is dropped from both the field and the static,
					// and the session timer restarts with the MFA timeout.
					passwordField.setText("");
					password = null;
				
					sessionTimer.timeoutMillis = SessionTimer.mfaSessionTimeOutMillis;
					sessionTimer.resetElapsed();
					sessionTimer.restartTimer();

					mfaInProgress = true;

				} else if (mfaCode.equalsIgnoreCase("ACCEPTED") || mfaCode.equalsIgnoreCase("OK")) {
					proceedAfterLogin();
				}
			} else {
				// Any other MFA type finishes the login without remembering the device.
				loginWithCredentials(LoginFragment.encryptedUsername, password, false);
			}
			break;

		case 1028:
			
			// For request type 1028, the result intent carries credentials only when the last
			// loginWithCredentials call set rememberDevice.
			Intent intent = new Intent();
			if (rememberDevice) {
				intent.putExtra("username", CredentialStore.decrypt(encryptedUsername));
				intent.putExtra("password", password);
			}
			
			finishWithResult(intent);

			break;

		}
	}

	/**
	 * Has three outcomes. Valid credentials finish at once with a result intent. A response that
	 * fails validation shows the backend error. Otherwise the credentials are submitted in a
	 * ClientCredentialInfoObj. Both hand-offs include the decrypted name and the password only
	 * when rememberDevice is true.
	 */
	private void loginWithCredentials(String username, String passcode, boolean rememberDevice) {
		// Stored statically because handleNextStep reads it again for request type 1028.
		LoginFragment.rememberDevice = rememberDevice;
		getIntent();
		if (LoginValidator.isCredentialValid(username, passcode)) {
			Intent backendIntent = new Intent();
			if (rememberDevice) {
				backendIntent.putExtra("username", CredentialStore.decrypt(username));
				backendIntent.putExtra("password", passcode);
			}
			
			finishWithResult(backendIntent);
		} else if (!LoginValidator.validateLoginResponse(getIntent(), username, passcode)) {
			showAlert(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_Sorry);
		} else {
			ClientCredentialInfoObj credInfoObject = new ClientCredentialInfoObj();
			if (rememberDevice) {
				credInfoObject.setUserName(CredentialStore.decrypt(username));
				credInfoObject.setPassword(passcode);
			}
			submitCredentials(credInfoObject, true);
		}
	}

	
	@Override
	protected final void clearCredentials() {
		// Clears the statics and the password field before the base class runs its own clearing.
		// It runs on back press, on a new intent and from the OK button of dialog 1001.
		password = null;
		encryptedUsername = null;
		passwordField.setText("");
		super.clearCredentials();
	}

	@Override
	public final void onRetryRequested() {
		// Requests of type 1025 and 1028 retry through handleRetry(false); all other types use the
		// base retry.
		int requestType = AppSession.getInstance().currentRequestType;

		if (requestType == 1025 || requestType == 1028) {
			super.handleRetry(false);
		} else {
			super.onRetryRequested();
		}

	}
    private final View.OnKeyListener keyListener = new LoginKeyListener(this);

	@Override
	protected final Dialog createDialog(int id) {
		Dialog dialog;

		switch (id) {
		// Dialog 1001 shows dialogMessage and cannot be closed by back or an outside touch, so the
		// user must choose OK, which clears credentials, or forgot password.
		case 1001:
			AlertDialog.Builder resetBuilder = new AlertDialog.Builder(DeviceUtils.getDialogContext(getActivity()));
			resetBuilder.setTitle(R.string.AlertTitle_Sorry);
			resetBuilder.setMessage(dialogMessage);
			resetBuilder.setPositiveButton(R.string.AlertButton_OK, new ResetDialogClickListener(this));
			resetBuilder.setNeutralButton(R.string.forgot_password_label, new ForgotPasswordDialogClickListener(this));
			
			final AlertDialog alertDialog = resetBuilder.create();
			dialog = alertDialog;
			alertDialog.setCancelable(false);
			alertDialog.setCanceledOnTouchOutside(false);
			break;
		default:
			dialog = super.createDialog(id);
			break;
		}

		return dialog;
	}

	/**
	 * Reached from the broadcast receiver and from handleNewIntent. It fills both fields, and
	 * useTextFieldValue makes performLogin read the plain user id text instead of the original
	 * string.
	 */
	void loginWithTempCredentials(Intent intent) {
		String username = intent.getStringExtra("KEY_TEMP_USERNAME");
		String password = intent.getStringExtra("KEY_LOGIN_WITH_TEMP_CREDENTIALS");
		
		userIdField.setText(username);
		passwordField.setText(password);
		useTextFieldValue = true;
		
		performLogin();
	}
}
