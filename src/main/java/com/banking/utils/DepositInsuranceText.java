package com.banking.utils;

/**
 * The deposit-insurance line of the login screen: the text shown and the text read out.
 */
public final class DepositInsuranceText
{
	public final String text;
	public final String contentDescription;

	public DepositInsuranceText(String text, String contentDescription)
	{
		this.text = text;
		this.contentDescription = contentDescription;
	}
}
