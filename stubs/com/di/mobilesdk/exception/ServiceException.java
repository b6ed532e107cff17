// Stand-in for the maker's mobile SDK (com.di.mobilesdk), which cannot be had.
package com.di.mobilesdk.exception;

/**
 * A login helper could not do its work, e.g. the stored credential could not be read.
 */
public class ServiceException extends SdkException
{
	public ServiceException(String message)
	{
		super(message);
	}
}
