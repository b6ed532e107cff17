package com.banking.model.datacontainer.p2p;

/**
 * What a contact's token is: a phone number, an email address or an account.
 */
public enum P2PContactTokenTypeEnum
{
	PHONE_TOKEN,
	EMAIL_TOKEN,
	ACCOUNT_TOKEN
}
