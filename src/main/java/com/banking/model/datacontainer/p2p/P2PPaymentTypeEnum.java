package com.banking.model.datacontainer.p2p;

/**
 * Whether the user sent a payment or received it.
 */
public enum P2PPaymentTypeEnum
{
	SENDER,
	RECEIVER
}
