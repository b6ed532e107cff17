package com.banking.events;

/**
 * Posted on the bus when the user chooses to leave the screen for the login screen.
 */
public class ExitToLoginScreenEvent
{
}
