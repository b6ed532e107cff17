package com.banking.p2p;

/**
 * The to-do entry of the activities list. Its class name is the payment id that makes
 * P2PPaymentDetailFragment show the to-do summary instead of a payment.
 */
public final class P2PTodoFragment
{
	private P2PTodoFragment()
	{
	}
}
