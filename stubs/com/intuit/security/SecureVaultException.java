// Stand-in for the maker's secure-vault SDK (com.intuit.security), which cannot be had.
package com.intuit.security;

/**
 * Checked exception for a vault that can't be used, e.g. one that is not open.
 */
public class SecureVaultException extends Exception
{
	public SecureVaultException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
