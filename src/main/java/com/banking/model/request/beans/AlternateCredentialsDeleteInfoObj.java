package com.banking.model.request.beans;

/**
 * Deletes an alternate credential (request 1060); all values go into the URL.
 */
public class AlternateCredentialsDeleteInfoObj extends BaseInfoObj
{
	private String mAlternateCredentialId;

	public AlternateCredentialsDeleteInfoObj()
	{
		super(1060);
	}

	public String getmAlternateCredentialId()
	{
		return mAlternateCredentialId;
	}

	public void setmAlternateCredentialId(String alternateCredentialId)
	{
		mAlternateCredentialId = alternateCredentialId;
	}
}
