package com.banking.p2p;

/**
 * The user's answer to the out-of-band challenge of a held payment: send it, or fail it.
 */
public enum P2POobResult
{
	CONTINUE_PAYMENT,
	FAIL_PAYMENT
}
