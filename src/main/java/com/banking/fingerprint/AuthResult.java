package com.banking.fingerprint;

/**
 * The outcome of a fingerprint step: its status, and the cipher text, IV, user name, message or
 * error code that go with it.
 */
public class AuthResult
{
	public String cipherText;
	public String userName;
	public String iv;
	public FingerprintStatus status;
	public String message;
	public int errorCode;

	public AuthResult()
	{
	}

	public AuthResult(String cipherText, String userName, String iv, FingerprintStatus status, String message, int errorCode)
	{
		this.cipherText = cipherText;
		this.userName = userName;
		this.iv = iv;
		this.status = status;
		this.message = message;
		this.errorCode = errorCode;
	}
}
