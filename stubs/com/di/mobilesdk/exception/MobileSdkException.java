// Stand-in for the maker's mobile SDK (com.di.mobilesdk), which cannot be had.
package com.di.mobilesdk.exception;

/**
 * An SDK exception of the exception package; it is an errors.MobileSdkException, so a catch of
 * either name takes it.
 */
public class MobileSdkException extends com.di.mobilesdk.errors.MobileSdkException
{
	public MobileSdkException(String message)
	{
		super(message);
	}
}
