package com.banking.p2p;

/**
 * How resolving a held payment ended, for the activities screen: OOB_SERVICE_ERROR when the gateway
 * or the challenge failed, which the screen tells the user.
 */
public enum P2PErrorType
{
	OOB_ERROR_NONE,
	OOB_SERVICE_ERROR
}
