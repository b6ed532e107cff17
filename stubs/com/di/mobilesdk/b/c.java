// Stand-in for the maker's mobile SDK (com.di.mobilesdk), which cannot be had.
package com.di.mobilesdk.b;

/**
 * Checked exception of the SDK's hash helper.
 */
public class c extends Exception
{
	public c(String message, Throwable cause)
	{
		super(message, cause);
	}
}
