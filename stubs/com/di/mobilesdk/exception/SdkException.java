// Stand-in for the maker's mobile SDK (com.di.mobilesdk), which cannot be had.
package com.di.mobilesdk.exception;

/**
 * Checked exception of the SDK's login helpers.
 */
public class SdkException extends Exception
{
	public SdkException(String message)
	{
		super(message);
	}
}
