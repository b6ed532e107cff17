package com.banking.events;

/**
 * Posted on the bus when the user confirms a transfer whose amount was replaced by the loan's
 * payoff amount.
 */
public class TransferPayoffConfirmationEvent
{
	public TransferPayoffConfirmationEvent()
	{
	}
}
