// Stand-in for the maker's secure-vault SDK (com.intuit.security), which cannot be had.
package com.intuit.security;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Vault manager: opens, closes and deletes vaults by name and keeps the open handles.
 */
public final class h
{
	private static final Map<String, b> openVaults = new HashMap<String, b>();

	private h()
	{
	}

	/**
	 * Opens the vault with its key and pin; a wrong key or pin throws f with INVALID_PIN.
	 */
	public static synchronized b a(String name, String key, String pin) throws f
	{
		b vault = b.load(name, key, pin);
		b previous = openVaults.put(name, vault);
		if (previous != null)
		{
			previous.open = false;
		}
		return vault;
	}

	/**
	 * Closes the vault; false when it was not open.
	 */
	public static synchronized boolean a(String name)
	{
		b vault = openVaults.remove(name);
		if (vault == null)
		{
			return false;
		}
		vault.open = false;
		return true;
	}

	/**
	 * Closes and deletes the vault; false when there was no vault of that name.
	 */
	public static synchronized boolean b(String name)
	{
		a(name);
		File file = d.file(name);
		return file != null && file.delete();
	}

	/**
	 * Closes every open vault.
	 */
	public static synchronized void a()
	{
		for (b vault : openVaults.values())
		{
			vault.open = false;
		}
		openVaults.clear();
	}
}
