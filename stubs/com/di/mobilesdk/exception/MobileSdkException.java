// Stand-in for the maker's mobile SDK (com.di.mobilesdk), which cannot be had.
package com.di.mobilesdk.exception;

/**
 * Root of the SDK's checked exceptions.
 */
public class MobileSdkException extends Exception
{
	public MobileSdkException(String message)
	{
		super(message);
	}
}
