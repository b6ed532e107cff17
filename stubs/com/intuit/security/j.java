// Stand-in for the maker's secure-vault SDK (com.intuit.security), which cannot be had.
package com.intuit.security;

/**
 * Encryption algorithms a vault can be created with; the value is the AES key length in bytes.
 */
public enum j
{
	AES128(16);

	final int keyBytes;

	j(int keyBytes)
	{
		this.keyBytes = keyBytes;
	}
}
