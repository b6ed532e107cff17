// Stand-in for the device's Android keystore provider ("AndroidKeyStore"), which Robolectric lacks:
// a plain in-memory key store, an AES key generator that files each key under its KeyGenParameterSpec
// alias, and the AES/CBC/PKCS7Padding cipher the platform offers (the JDK's PKCS5 padding, the same
// thing for AES). The device installs it; under Robolectric the test harness does.
package androidkeystore;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.AlgorithmParameters;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public final class AndroidKeyStoreStandIn extends Provider
{
	/** The device's keys by alias. */
	static final Map<String, Key> KEYS = new ConcurrentHashMap<String, Key>();

	public AndroidKeyStoreStandIn()
	{
		super("AndroidKeyStore", "1.0", "Android keystore stand-in");
		put("KeyStore.AndroidKeyStore", Store.class.getName());
		put("KeyGenerator.AES", Generator.class.getName());
		put("Cipher.AES/CBC/PKCS7Padding", AesCbc.class.getName());
	}

	/** Installs the provider first in line, as the device has it, with no keys. */
	public static void install()
	{
		Security.removeProvider("AndroidKeyStore");
		Security.insertProviderAt(new AndroidKeyStoreStandIn(), 1);
		KEYS.clear();
	}

	/** Drops a key, as the device does when the user adds a fingerprint. */
	public static void invalidate(String alias)
	{
		// This stub drops the entry, so getKey then gives null. On Android an invalidated key
		// stays under its alias, and using it fails with KeyPermanentlyInvalidatedException.
		KEYS.remove(alias);
	}

	public static final class Store extends KeyStoreSpi
	{
		@Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
		@Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
		@Override public Certificate engineGetCertificate(String alias) { return null; }
		@Override public Date engineGetCreationDate(String alias) { return null; }
		@Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { KEYS.put(alias, key); }
		@Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException(); }
		@Override public void engineSetCertificateEntry(String alias, Certificate cert) { throw new UnsupportedOperationException(); }
		@Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
		@Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
		@Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
		@Override public int engineSize() { return KEYS.size(); }
		@Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
		@Override public boolean engineIsCertificateEntry(String alias) { return false; }
		@Override public String engineGetCertificateAlias(Certificate cert) { return null; }
		@Override public void engineStore(OutputStream stream, char[] password) { }
		@Override public void engineLoad(InputStream stream, char[] password) { }
	}

	public static final class Generator extends KeyGeneratorSpi
	{
		private String alias;
		private SecureRandom random = new SecureRandom();

		@Override protected void engineInit(SecureRandom random) { this.random = random; }
		@Override protected void engineInit(int keySize, SecureRandom random) { this.random = random; }

		@Override
		protected void engineInit(AlgorithmParameterSpec spec, SecureRandom random)
		{
			// The spec's key size and its user-authentication settings are ignored in this stub,
			// and the random argument is not kept. Android sizes the key from the spec and
			// enforces the authentication settings.
			alias = ((KeyGenParameterSpec) spec).getKeystoreAlias();
		}

		@Override
		protected SecretKey engineGenerateKey()
		{
			final byte[] bytes = new byte[32];
			random.nextBytes(bytes);
			// The stub's key is a plain SecretKeySpec whose raw bytes can be read. Android
			// keystore keys never expose their material.
			final SecretKey key = new SecretKeySpec(bytes, "AES");
			if (alias != null)
			{
				KEYS.put(alias, key);
			}
			return key;
		}
	}

	public static final class AesCbc extends CipherSpi
	{
		private final Cipher cipher;

		public AesCbc() throws Exception
		{
			cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", "SunJCE");
		}

		@Override protected void engineSetMode(String mode) { }
		@Override protected void engineSetPadding(String padding) { }
		@Override protected int engineGetBlockSize() { return cipher.getBlockSize(); }
		@Override protected int engineGetOutputSize(int inputLen) { return cipher.getOutputSize(inputLen); }
		@Override protected byte[] engineGetIV() { return cipher.getIV(); }
		@Override protected AlgorithmParameters engineGetParameters() { return cipher.getParameters(); }

		@Override
		protected void engineInit(int opmode, Key key, SecureRandom random) throws java.security.InvalidKeyException
		{
			cipher.init(opmode, key, random);
		}

		@Override
		protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
				throws java.security.InvalidKeyException, java.security.InvalidAlgorithmParameterException
		{
			// A caller's IV passes through to SunJCE here. Android by default rejects a
			// caller-supplied IV for encryption and generates its own.
			cipher.init(opmode, key, params, random);
		}

		@Override
		protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
				throws java.security.InvalidKeyException, java.security.InvalidAlgorithmParameterException
		{
			cipher.init(opmode, key, params, random);
		}

		@Override
		protected byte[] engineUpdate(byte[] input, int offset, int len)
		{
			return cipher.update(input, offset, len);
		}

		@Override
		protected int engineUpdate(byte[] input, int offset, int len, byte[] output, int outputOffset)
				throws javax.crypto.ShortBufferException
		{
			return cipher.update(input, offset, len, output, outputOffset);
		}

		@Override
		protected byte[] engineDoFinal(byte[] input, int offset, int len)
				throws javax.crypto.IllegalBlockSizeException, javax.crypto.BadPaddingException
		{
			return cipher.doFinal(input, offset, len);
		}

		@Override
		protected int engineDoFinal(byte[] input, int offset, int len, byte[] output, int outputOffset)
				throws javax.crypto.ShortBufferException, javax.crypto.IllegalBlockSizeException, javax.crypto.BadPaddingException
		{
			return cipher.doFinal(input, offset, len, output, outputOffset);
		}
	}
}
