package com.banking.oauth;

/**
 * An OAuth header could not be built.
 */
public class AuthException extends Exception
{
	public AuthException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
