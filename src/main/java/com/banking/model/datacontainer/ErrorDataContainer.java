/*
 * Simple XML fills this from the gateway's error element. With strict=false, unknown elements are
 * skipped, and each field stays null when its element is absent.
 */
package com.banking.model.datacontainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The error reply of the gateway: type (SYSTEM_ERROR or USER_ERROR), code and messages, plus the
 * HTTP status the reply came with.
 */
@Root(name = "error", strict = false)
public class ErrorDataContainer extends BaseDataContainer
{
	@Element(name = "errorType", required = false)
	private String mErrorType;

	@Element(name = "errorCode", required = false)
	private String mErrorCode;

	@Element(name = "errorMessage", required = false)
	private String mErrorMessage;

	@Element(name = "statusMessage", required = false)
	private String mStatusMessage;

	/**
	 * Not bound to XML, so it stays 0 until setHttpStatusCode is called with the status of the
	 * response the error came with.
	 */
	private int mHttpStatusCode;

	public String getErrorType()
	{
		return mErrorType;
	}

	/**
	 * Besides the HTTP status, the error type is the only field with a setter, so it can be set or
	 * replaced after parsing.
	 */
	public void setErrorType(String errorType)
	{
		mErrorType = errorType;
	}

	public String getErrorCode()
	{
		return mErrorCode;
	}

	public String getErrorMessage()
	{
		return mErrorMessage;
	}

	public String getStatusMessage()
	{
		return mStatusMessage;
	}

	public int getHttpStatusCode()
	{
		return mHttpStatusCode;
	}

	public void setHttpStatusCode(int httpStatusCode)
	{
		mHttpStatusCode = httpStatusCode;
	}
}
