// Stand-in for the maker's secure-vault SDK (com.intuit.security), which cannot be had.
package com.intuit.security;

import android.content.Context;

import java.io.File;

/**
 * Store utilities: where vault files live (a directory in app-private storage) and whether a vault
 * name has a store.
 */
public final class d
{
	private static File dir;

	private d()
	{
	}

	/**
	 * Initialises the library with the app context, which gives the storage directory.
	 */
	public static void a(Context context)
	{
		dir = new File(context.getApplicationContext().getFilesDir(), "secure_vault");
		a();
	}

	/**
	 * Initialises the library: makes sure the storage directory exists once a context is known.
	 */
	public static void a()
	{
		if (dir != null)
		{
			dir.mkdirs();
		}
	}

	/**
	 * Store status of a vault name: NO_DATA_FOUND when no vault of that name was created.
	 */
	public static g b(String name)
	{
		File file = file(name);
		return file != null && file.exists() ? g.DATA_FOUND : g.NO_DATA_FOUND;
	}

	static File file(String name)
	{
		return dir == null || name == null ? null : new File(dir, name);
	}
}
