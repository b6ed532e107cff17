package com.banking.events;

/**
 * Posted on the bus when the user confirms an error dialog.
 */
public class DialogConfirmationEvent
{
}
