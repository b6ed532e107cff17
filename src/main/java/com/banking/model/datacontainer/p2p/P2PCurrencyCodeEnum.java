package com.banking.model.datacontainer.p2p;

/**
 * The currency of a P2P amount.
 */
public enum P2PCurrencyCodeEnum
{
	USD
}
