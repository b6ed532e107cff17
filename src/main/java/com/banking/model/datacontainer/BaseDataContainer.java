package com.banking.model.datacontainer;

/**
 * Root of every parsed server reply. AppSession keeps one container per concrete class.
 */
public abstract class BaseDataContainer
{
}
