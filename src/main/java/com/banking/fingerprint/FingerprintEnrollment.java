/*
 * Singleton that turns fingerprint results into enrollment or verification outcomes and tracks
 * when to offer fingerprint login. In enrollMode 1, an encrypt result that carries ciphertext is
 * passed to the enrollment listener and triggers a server request to register an alternate
 * credential; the reply arrives in onMessage. A successful reply rebuilds the fingerprint vault
 * from the current login vault's consumer key and secret, saves the ciphertext, IV and enrollment
 * markers to preferences, and reports ENROLLMENT_SUCCESS. Any other mode sends results straight to
 * the verification listener. Static helpers cover the feature flag, hardware availability, local
 * enrollment state and the prompt schedule.
 */
package com.banking.fingerprint;

import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;

import com.banking.analytics.Analytics;
import com.banking.analytics.AnalyticsEvent;
import com.banking.listener.MessageListener;
import com.banking.model.datacontainer.AlternateCredentialsDataContainer;
import com.banking.model.datacontainer.ErrorDataContainer;
import com.banking.model.datacontainer.MFADataContainer;
import com.banking.model.datacontainer.account.AlternateCredential;
import com.banking.model.request.beans.AlternateCredentialsInfoObj;
import com.banking.security.CryptoUtils;
import com.banking.security.EyeprintVault;
import com.banking.security.FingerprintVault;
import com.banking.security.SecureStorage;
import com.banking.security.UsernameVault;
import com.banking.security.VaultFactory;
import com.banking.services.NetworkService;
import com.banking.session.AppSession;
import com.banking.utils.AppUtils;
import com.banking.utils.FileUtils;
import com.banking.utils.MessageDispatcher;
import com.banking.utils.PreferencesStore;
import com.ifs.banking.fiid3958.R;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Calendar;

public final class FingerprintEnrollment
	implements FingerprintCallback, MessageListener {

	/**
	 * Public listeners that callers must assign before results arrive; a missing one throws on
	 * dispatch.
	 */
	public EnrollmentListener enrollmentListener;
	public VerificationListener verificationListener;
	private PromptListener promptListener;

	/**
	 * Kept from the encrypt step because onMessage later reuses its ciphertext and IV and rewrites
	 * its status.
	 */
	private AuthResult lastResult;
	private long enrollRequestId;
	private AppSession session;

	/**
	 * Device model, type and channel fill the alternate-credential record sent to the server.
	 */
	private final String deviceModel = Build.MODEL;
	private final String fingerprintType = "ANDROID_FINGERPRINT";
	private final String channel = "MOBILE_APP";
	private final String promptDateKey = "FP_LOGIN_PROMPT_DATE";
	/**
	 * After the first prompt, another is allowed only when more than this many whole days have
	 * passed.
	 */
	private final int promptIntervalDays = 30;

	/**
	 * Used with a fresh UUID to create and open the fingerprint vault, so it must be set before
	 * the success reply arrives.
	 */
	public String username;
	/**
	 * 1 selects the enrollment path in onFingerprintResult; any other value routes results to
	 * verification.
	 */
	public int enrollMode;

	private static FingerprintEnrollment instance;

	private FingerprintEnrollment() {
		session = AppSession.getInstance();
	}

	public static synchronized FingerprintEnrollment getInstance() {
		if(instance == null) {
			instance = new FingerprintEnrollment();
		}
		return instance;
	}

	/**
	 * Runs only when the feature flag is on and a sensor exists. The "new_install" and
	 * "app_relaunch" branches act the same way. The first visit sets prompt state 1, records the
	 * date and prompts. A later visit prompts once more and sets state 2 when shouldShowPrompt
	 * agrees. Because shouldShowPrompt only accepts state 1, there are at most two prompts. Any
	 * other or missing app_state prompts nothing.
	 */
	public final void checkPrompt(PromptListener promptListener) {
		this.promptListener = promptListener;

		if (isFingerprintEnabled() && isFingerprintAvailable()) {
			if (PreferencesStore.contains("app_state") && PreferencesStore.getString("app_state").equals("new_install")) {
				if (!PreferencesStore.contains("FP_LOGIN_PROMPT")) {
					PreferencesStore.putInt("FP_LOGIN_PROMPT", 1);
					PreferencesStore.putLong(promptDateKey, Calendar.getInstance().getTimeInMillis());
					this.promptListener.onPromptRequired();
				} else if (shouldShowPrompt()) {
					PreferencesStore.putInt("FP_LOGIN_PROMPT", 2);
					this.promptListener.onPromptRequired();
				}
			} else if (PreferencesStore.contains("app_state") && PreferencesStore.getString("app_state").equals("app_relaunch")) {
				if (!PreferencesStore.contains("FP_LOGIN_PROMPT")) {
					PreferencesStore.putInt("FP_LOGIN_PROMPT", 1);
					PreferencesStore.putLong(promptDateKey, Calendar.getInstance().getTimeInMillis());
					this.promptListener.onPromptRequired();
				} else if (shouldShowPrompt()) {
					PreferencesStore.putInt("FP_LOGIN_PROMPT", 2);
					this.promptListener.onPromptRequired();
				}
			}
		}
	}

	@Override
	public final void onFingerprintResult(AuthResult result) {
		lastResult = result;

		if (enrollMode == 1) {
			// Only the authenticator's encrypt path sets cipherText, so a null value means the
			// scan or cipher failed.
			if (result.cipherText != null) {
				/* success, partial complete */
				enrollmentListener.onEnrollmentResult(lastResult);

				session.putPendingRequest(
						MessageDispatcher.REQ_X_ALTERNATE_CREDENTIALS,
						this
				);

				// The consumer key comes from the preferred vault. If it is empty, the listener,
				// which has already received the partial result, then gets SYSTEM_ERROR and no
				// request is sent.
				SecureStorage vault =
						VaultFactory.getVault(CryptoUtils.getPreferredVaultClass());
				 String consumerKey = vault.getValue("ConsumerKey");

				 if (!TextUtils.isEmpty(consumerKey)) {
					 AlternateCredentialsInfoObj info = new AlternateCredentialsInfoObj();
					 info.setFIID(AppUtils.getString(R.string.fiid));
					 info.setFICustomerId(AppSession.getInstance().customerId);

					 AlternateCredential alternateCredential = new AlternateCredential(
				 			 fingerprintType,
				 			 channel,
							 deviceModel
					 );

					 alternateCredential.setConsumerKey(consumerKey);
					 info.setAlternateCredential(alternateCredential);

					 // The request is stored in the session under its id. The id is also kept in
					 // enrollRequestId so onMessage can remove the pending entry, and
					 // NetworkService looks the request up from the "requestId" extra.
					 session.requestType = info.getRequestType();
					 session.putRequestInfo(info, info.getRequestId());

					 enrollRequestId = info.getRequestId();

					 session.putPendingRequest(
							 enrollRequestId,
							 this);

					 Intent intent = new Intent(AppUtils.getAppContext(), NetworkService.class);
					 intent.putExtra("requestId", info.getRequestId());
					 AppUtils.getAppContext().startService(intent);

				} else {
					 enrollmentListener.onEnrollmentResult(new AuthResult(null, null, null, FingerprintStatus.SYSTEM_ERROR, null, -1));
				 }
			} else {
				/* no success, failure */
				enrollmentListener.onEnrollmentResult(lastResult);
			}
		} else {
			verificationListener.onVerificationResult(lastResult);
		}
	}

	/**
	 * arg2 1058 is handled as the enrollment request and 1060 as unenrollment. arg1 2002 completes
	 * the operation, 2004 always reports an error, and 2008 reports one only for the listed server
	 * error codes.
	 */
	@Override
	public final void onMessage(Message aMessage) {

		switch (aMessage.arg1) {
			case 2002:
				if (aMessage.arg2 == 1058) {

					AlternateCredentialsDataContainer dataContainer = (AlternateCredentialsDataContainer) AppSession.getInstance().getDataContainer(AlternateCredentialsDataContainer.class.getName());

					String deviceAlias = "";

					// If several fingerprint-type credentials are listed, the last one's value
					// wins; with none, the alias stays empty.
					if(dataContainer.getList() != null) {
						for(AlternateCredential cred : dataContainer.getList()) {
							if(cred.getType().equals(fingerprintType)) {
								deviceAlias = cred.getValue();
							}
						}
					}

					FingerprintVault fpVault = VaultFactory.getVault(FingerprintVault.class);

					SecureStorage vault;
					// Credentials are copied from the eyeprint vault when that is the preferred
					// login, otherwise from the username vault.
					String loginMode = PreferencesStore.getString("preferred_login_mode");
					if (loginMode.equals("eyeprint_login")) {
						vault = VaultFactory.getVault(EyeprintVault.class);
					} else {
						vault = VaultFactory.getVault(UsernameVault.class);
					}

					/**
					 * Add fingerprint UUID to shared_pref
					 */
					String uuid = AppUtils.newUuid();
					// A new UUID on every enrollment means any old fingerprint vault is deleted
					// and rebuilt under the new one.
					PreferencesStore.putString("fingerprint_uuid", uuid);

					if (fpVault.hasStoredData()) {
						fpVault.deleteVault();
					}

					// If createVault or openVault returns false, nothing is copied, but the steps
					// below still run.
					if (fpVault.createVault(username, uuid)) {
						String consumerKey =
								vault.getValue("ConsumerKey");
						String consumerSecret =
								vault.getValue("ConsumerSecret");

						if (fpVault.openVault(username, uuid)) {
							fpVault.putValue("ConsumerKey", consumerKey);
							fpVault.putValue("ConsumerSecret", consumerSecret);
							fpVault.putValue("AlternateCredential", deviceAlias);
							fpVault.closeVault();
						}
					}

					FileUtils fileUtils = new FileUtils(
							CryptoUtils.getVaultKeyHash());

					/**
					 * Success, enrolled local
					 */
					PreferencesStore.putString("fingerprint_id", CryptoUtils.getVaultKeyHash());

					// The authenticator's decrypt path reads "fp_en", so these values must come
					// from the same encrypt run.
					PreferencesStore.putString("fp_en", lastResult.cipherText);
					PreferencesStore.putString("fp_iv", lastResult.iv);

					PreferencesStore.putString("login_to_display", "fingerprint_login");

					lastResult.status = FingerprintStatus.ENROLLMENT_SUCCESS;
					enrollmentListener.onEnrollmentResult(lastResult);

					/**
					 * Set prompt state two after the user enables the setting
					 */
					PreferencesStore.putInt("FP_LOGIN_PROMPT", 2);

					Analytics.track(AnalyticsEvent.FINGER_PRINT_ENABLE_SUCCESS);

					MFADataContainer mfaDataContainer = (MFADataContainer) AppSession.getInstance().getDataContainer(MFADataContainer.class.getName());

					//Only enable FINGERPRINT_OOB when MFA is Secondary Authentication.
					if (mfaDataContainer.getMFAType().equalsIgnoreCase("SECONDARY_AUTHENTICATION")) {
						fileUtils.putBoolean("FINGERPRINT_OOB", true);
					} else {
						fileUtils.putBoolean("FINGERPRINT_OOB", false);
					}
				} else if (aMessage.arg2 == 1060) {
					/**
					 * Success, unenrolled local
					 */
					unenrollLocal();
				}
				break;
			case 2004:
				if (aMessage.arg2 == 1058) {
					lastResult.status = FingerprintStatus.ENROLLMENT_ERROR;
					enrollmentListener.onEnrollmentResult(lastResult);
				} else if (aMessage.arg2 == 1060) {
					lastResult.status = FingerprintStatus.UNENROLLMENT_ERROR;
					enrollmentListener.onEnrollmentResult(lastResult);
				}
				break;
			case 2008:
				if (aMessage.arg2 == 1058) {
					ErrorDataContainer error = AppSession.getInstance().getErrorContainer(aMessage.arg2);
					if (error == null) {
						break;
					}

					// Error codes not listed here produce no listener call.
					if (error.getErrorCode().equals("25140")
							|| error.getErrorCode().equals("26345")
							|| error.getErrorCode().equals("25105")) {
						lastResult.status = FingerprintStatus.ENROLLMENT_ERROR;
						enrollmentListener.onEnrollmentResult(lastResult);
					}
				}

				if (aMessage.arg2 == 1060) {
					ErrorDataContainer error = AppSession.getInstance().getErrorContainer(aMessage.arg2);
					if (error == null) {
						break;
					}

					if (error.getErrorCode().equals("25141")
							|| error.getErrorCode().equals("26345")
							|| error.getErrorCode().equals("25140")
							|| error.getErrorCode().equals("25105")) {
						lastResult.status = FingerprintStatus.UNENROLLMENT_ERROR;
						enrollmentListener.onEnrollmentResult(lastResult);
					}
				}
				break;
		}

		// Runs after every message, including unhandled arg1 values and the early breaks for a
		// missing error container.
		session.removePendingRequest(enrollRequestId);
	}

	/**
	 * Deletes the fingerprint vault and the enrollment marker. The displayed login is switched
	 * back to username only when the preferred mode was fingerprint login.
	 */
	public static void unenrollLocal() {
		FingerprintVault vault = VaultFactory.getVault(FingerprintVault.class);
		vault.deleteVault();

		PreferencesStore.remove("fingerprint_id");
		/** If Selected Login option is Fingerprint revert to default */
		String selectedLoginOption = "";
		if (PreferencesStore.contains("preferred_login_mode")) {
			selectedLoginOption = PreferencesStore.getString("preferred_login_mode");
		}

		if (!TextUtils.isEmpty(selectedLoginOption) && selectedLoginOption.equals("fingerprint_login")) {
			PreferencesStore.putString("login_to_display", "username_login");
		}
	}

	/**
	 * Hex-encodes 64 bytes from SHA1PRNG; if that algorithm is unavailable, it returns null.
	 */
	public static String generateRandomToken() {
		String randomToken = null;

		try {
			SecureRandom random = SecureRandom.getInstance("SHA1PRNG");

			byte bytes[] = new byte[64];
			random.nextBytes(bytes);

			randomToken = CryptoUtils.toHex(bytes);
		} catch (NoSuchAlgorithmException e) {
			AppUtils.logDebug();
		}

		return randomToken;
	}

	/**
	 * Any Throwable from the resource lookup, such as a missing resource, counts as disabled.
	 */
	public static boolean isFingerprintEnabled() {
		try {
			return AppUtils.getBoolean(R.bool.fingerprint_enabled);
		} catch (Throwable e) {
			return false;
		}
	}

	/**
	 * The API check comes first, so the sensor is only queried on API M and above. Enrolled
	 * fingerprints are not checked here.
	 */
	public static boolean isFingerprintAvailable() {
		boolean isFeatureSupported = false;
		boolean isHardwareDetected = false;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			isFeatureSupported = true;
		}

		if (isFeatureSupported) {
			isHardwareDetected = FingerprintAuthenticator.getInstance().fingerprintManager.isHardwareDetected();
		}

		return (isFeatureSupported && isHardwareDetected);
	}

	/**
	 * A changed vault key hash makes the device count as not enrolled, even though
	 * "fingerprint_id" is still stored.
	 */
	public static boolean isDeviceEnrolled() {
		return PreferencesStore.contains("fingerprint_id") &&
				CryptoUtils.getVaultKeyHash().equals(PreferencesStore.getString("fingerprint_id"));
	}

	/**
	 * Only prompt state 1 can qualify. Days are the absolute millisecond gap divided by
	 * 86,400,000, rounded down. For example, 31 days and 5 hours gives 31, which is above 30, so
	 * it returns true; exactly 30 days gives false. Because of Math.abs, a stored date in the
	 * future also counts as elapsed time.
	 */
	private static boolean shouldShowPrompt() {
		boolean check = false;
		if (PreferencesStore.getInt("FP_LOGIN_PROMPT") == 1) {
			long currentTimeInMillis = Calendar.getInstance().getTimeInMillis();
			Long days = Math.abs(currentTimeInMillis - PreferencesStore.getLong(FingerprintEnrollment.getInstance().promptDateKey)) / (24 * 60 * 60 * 1000);
			int daysSincePrompt = days.intValue();
			if (daysSincePrompt > getInstance().promptIntervalDays) {
				check = true;
			}
		}
		return check;
	}
}
