package com.banking.model.handler;

import com.banking.model.datacontainer.AlternateCredentialsDataContainer;

/**
 * The reply of an enrolment: the customer's alternate credentials.
 */
public class AlternateCredentialsResponseHandler extends RequestParams
{
	public AlternateCredentialsResponseHandler()
	{
		super(AlternateCredentialsDataContainer.class);
	}
}
