package com.banking.events;

/**
 * Posted on the bus when the add-recipient page has finished: whether a recipient was added, and
 * if so its id.
 */
public class RecipientAddedEvent
{
	private final boolean success;

	private final String recipientId;

	public RecipientAddedEvent(boolean success, String recipientId)
	{
		this.success = success;
		this.recipientId = recipientId;
	}

	public boolean isSuccess()
	{
		return success;
	}

	/**
	 * @return the new recipient's id, or null when none was added
	 */
	public String getRecipientId()
	{
		return recipientId;
	}
}
