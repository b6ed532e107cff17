package com.banking.events;

/**
 * Posted on the bus to close the condition editor, saving or removing what it holds.
 */
public class CloseSubscriptionConditionEditorEvent
{
}
