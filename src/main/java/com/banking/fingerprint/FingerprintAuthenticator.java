/*
 * Singleton that wraps the platform fingerprint sensor and an AES/CBC/PKCS7 cipher keyed by the
 * AndroidKeyStore entry "my_fp_key". A caller sets callback, mode and, for encryption,
 * pendingData, then calls initCipher and passes a CryptoObject built on the cipher to
 * authenticate. The system reports back through the AuthenticationCallback overrides, and each of
 * them turns the outcome into an AuthResult for the callback. On a successful scan in encrypt mode
 * it returns the Base64 ciphertext and IV of pendingData. In decrypt mode it decrypts the "fp_en"
 * preference and returns the plaintext.
 */
package com.banking.fingerprint;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.banking.utils.AppUtils;
import com.banking.utils.PreferencesStore;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

@TargetApi(Build.VERSION_CODES.M)
public final class FingerprintAuthenticator
	extends FingerprintManager.AuthenticationCallback {

	private KeyguardManager keyguardManager;
	private CancellationSignal cancelSignal;
	private final String keyName = "my_fp_key";
	
	private static FingerprintAuthenticator instance;

    public FingerprintManager fingerprintManager;
	public KeyStore keyStore;
	public KeyGenerator keyGenerator;
	public Cipher cipher;
	public FingerprintManager.CryptoObject cryptoObject;

	public int mode;
	public String pendingData;
    public FingerprintCallback callback;

	/**
	 * Services come from the application context. If KeyStore.getInstance throws, the exception is
	 * swallowed and keyStore and keyguardManager stay null.
	 */
	private FingerprintAuthenticator() {

		try {
			fingerprintManager = AppUtils.getAppContext().getSystemService(FingerprintManager.class);
			keyStore = KeyStore.getInstance("AndroidKeyStore");
			keyguardManager = AppUtils.getAppContext().getSystemService(KeyguardManager.class);
		} catch (KeyStoreException e) {
		}
	}

	public static synchronized FingerprintAuthenticator getInstance() {
		if(instance == null) {
			instance = new FingerprintAuthenticator();
		}
		return instance;
	}

	/**
	 * The mode parameter only chooses how the cipher is initialised. onAuthenticationSucceeded
	 * reads the mode field, so callers must set the field to the same value. Every failure reports
	 * AUTHENTICATION_KEY_INVALIDATED and returns false, which needs callback to be set beforehand.
	 */
	public final boolean initCipher(int mode, byte[] iv) {
		boolean result = false;

		try {
		    cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES +
                    "/" + KeyProperties.BLOCK_MODE_CBC +
                    "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);

            // An AndroidKeyStore instance must be loaded before getKey can read from it.
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey(keyName, null);

            // Encryption lets the cipher create a fresh IV. Decryption must be given the IV from
            // the run that produced the ciphertext.
            if (mode == Cipher.ENCRYPT_MODE) {
                cipher.init(mode, key);
            } else {
                cipher.init(mode, key, new IvParameterSpec(iv));
            }

            result = true;
        } catch (android.security.keystore.KeyPermanentlyInvalidatedException e) {
            callback.onFingerprintResult(new AuthResult(null, null, null, FingerprintStatus.AUTHENTICATION_KEY_INVALIDATED, null, -1));
        } catch (KeyStoreException
                | CertificateException
                | UnrecoverableKeyException
                | IOException
                | NoSuchAlgorithmException
                | NoSuchPaddingException
                | InvalidKeyException
                | InvalidAlgorithmParameterException e) {

            callback.onFingerprintResult(new AuthResult(null, null, null, FingerprintStatus.AUTHENTICATION_KEY_INVALIDATED, null, -1));
        }

		return result;
	}

	/**
	 * If there is no sensor or no enrolled fingerprint, this returns without calling the callback.
	 * Each run gets a new CancellationSignal that cancelAuthentication can use.
	 */
	public final void authenticate(FingerprintManager.CryptoObject cryptoObject) {
		boolean hasFingerprint = fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints();
		if (hasFingerprint) {
            cancelSignal = new CancellationSignal();
			try {
                fingerprintManager.authenticate(cryptoObject, cancelSignal, 0, this, null);
			} catch (IllegalStateException e) {
			    callback.onFingerprintResult(new AuthResult(null, null, null, FingerprintStatus.SYSTEM_ERROR, null, -1));
			}
		}
	}

	/**
	 * The signal is nulled after cancel, so extra calls do nothing.
	 */
	public final void cancelAuthentication() {
		if (cancelSignal != null) {
			cancelSignal.cancel();
			cancelSignal = null;
		}
	}

	@Override
	public final void onAuthenticationError(int errMsgId, CharSequence errString) {
		// Errors and help hints pass on the system's message text and id; a failed scan carries
		// neither and uses id -1.
		callback.onFingerprintResult(new AuthResult(null, null, null, FingerprintStatus.AUTHENTICATION_ERROR, errString.toString(), errMsgId));
	}

	@Override
	public final void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
		callback.onFingerprintResult(new AuthResult(null, null, null, FingerprintStatus.AUTHENTICATION_HELP, helpString.toString(), helpMsgId));
	}

	@Override
	public final void onAuthenticationFailed() {
		callback.onFingerprintResult(new AuthResult(null, null, null, FingerprintStatus.AUTHENTICATION_FAILED, null, -1));
	}

	@Override
	public final void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        // Stops the sensor listening before the cipher work, because one successful match is
        // enough.
        cancelAuthentication();

        try {
            if (mode == Cipher.ENCRYPT_MODE) {
                // pendingData is encoded with the platform default charset. The IV is read back
                // from the cipher's parameters after doFinal, and both values use Base64.DEFAULT.
                // Storing them is left to the listener.
                byte[] enRaw = cipher.doFinal(pendingData.getBytes());
                byte[] ivRaw = cipher
                        .getParameters()
                        .getParameterSpec(IvParameterSpec.class)
                        .getIV();

                String en = Base64.encodeToString(enRaw, Base64.DEFAULT);
                String iv = Base64.encodeToString(ivRaw, Base64.DEFAULT);
                callback.onFingerprintResult(new AuthResult(en, null, iv, FingerprintStatus.AUTHENTICATION_PARTIAL_SUCCESS, null, -1));
            } else if (mode == Cipher.DECRYPT_MODE) {
                // Needs a ciphertext already saved under "fp_en" and a cipher initialised with the
                // matching IV. Any exception on either path becomes SYSTEM_ERROR, and a mode that
                // is neither encrypt nor decrypt produces no callback.
                byte[] plainText = cipher.doFinal(Base64.decode(PreferencesStore.getString("fp_en"), Base64.DEFAULT));
                callback.onFingerprintResult(new AuthResult(null, new String(plainText), null, FingerprintStatus.VERIFICATION_SUCCESS, null, -1));
            }
        } catch (Exception e) {
            callback.onFingerprintResult(new AuthResult(null, null, null, FingerprintStatus.SYSTEM_ERROR, null, -1));
        }
	}
}
