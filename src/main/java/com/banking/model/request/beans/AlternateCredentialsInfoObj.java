/*
 * Wraps one AlternateCredential as the alternateCredential child of an alternateCredentialsRequest
 * element, beside the inherited fiId and fiCustomerId. The element is optional, so a null
 * credential is written as no child.
 */
package com.banking.model.request.beans;

import com.banking.model.datacontainer.account.AlternateCredential;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Enrols an alternate credential of this device (request 1058).
 */
@Root(name = "alternateCredentialsRequest")
public class AlternateCredentialsInfoObj extends BaseInfoObj
{
	@Element(name = "alternateCredential", required = false)
	private AlternateCredential mAlternateCredential;

	public AlternateCredentialsInfoObj()
	{
		super(1058);
	}

	public void setAlternateCredential(AlternateCredential alternateCredential)
	{
		mAlternateCredential = alternateCredential;
	}
}
