// Stand-in for the maker's secure-vault SDK (com.intuit.security), which cannot be had.
package com.intuit.security;

/**
 * States the vault library reports: the store status of a vault name, and the reason of a vault
 * exception.
 */
public enum g
{
	NO_DATA_FOUND,
	DATA_FOUND,
	INVALID_PIN,
	VAULT_CLOSED,
	STORE_ERROR,
	IDLE_TOUT,
	PIN_TOUT
}
