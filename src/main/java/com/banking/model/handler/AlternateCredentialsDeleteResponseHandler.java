package com.banking.model.handler;

/**
 * The reply of a credential deletion; only its status matters.
 */
public class AlternateCredentialsDeleteResponseHandler extends RequestParams
{
	public AlternateCredentialsDeleteResponseHandler()
	{
		super(null);
	}
}
