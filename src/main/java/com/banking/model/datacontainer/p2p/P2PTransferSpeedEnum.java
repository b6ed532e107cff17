package com.banking.model.datacontainer.p2p;

/**
 * How fast a payment is delivered; transferSpeed is the text shown for it.
 */
public enum P2PTransferSpeedEnum
{
	STANDARD("Standard (1 to 3 business days)"),
	NEXT_DAY("Next business day");

	public final String transferSpeed;

	P2PTransferSpeedEnum(String transferSpeed)
	{
		this.transferSpeed = transferSpeed;
	}
}
