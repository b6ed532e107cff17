package com.banking.model.datacontainer.p2p;

/**
 * Where the user can resolve a payment the bank holds: MOBILE, on this device through the
 * out-of-band challenge. A held payment without a channel is resolved by calling the bank.
 */
public enum P2PMitigationChannelEnum
{
	MOBILE
}
