package com.banking.model.datacontainer.RDC;

/**
 * Where a mobile deposit stands: SUBMITTED (pending review), ACCEPTED or REJECTED.
 */
public enum RemoteDepositStatus
{
	SUBMITTED,
	ACCEPTED,
	REJECTED
}
