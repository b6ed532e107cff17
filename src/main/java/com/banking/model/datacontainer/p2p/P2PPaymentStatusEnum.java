package com.banking.model.datacontainer.p2p;

/**
 * The state of a payment; description is the text shown for it. ON_HOLD: the bank holds the payment
 * until the user resolves it.
 */
public enum P2PPaymentStatusEnum
{
	PENDING("Pending"),
	ON_HOLD("On hold"),
	COMPLETED("Completed"),
	FAILED("Failed");

	public final String description;

	P2PPaymentStatusEnum(String description)
	{
		this.description = description;
	}

	/**
	 * The status as the gateway writes it.
	 */
	public String value()
	{
		return name();
	}
}
