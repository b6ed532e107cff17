package com.banking.events;

/**
 * Posted on the bus when the user confirms the "eyeprint removed" dialog. It is not a
 * DialogConfirmationEvent, so handlers of that event do not receive it.
 */
public class EyeprintDialogConfirmationEvent
{
}
