// Stand-in for Google Play services' Task (com.google.android.gms.tasks), part of the watch link that
// needs the Play services app of a device: a task that is complete when it is made.
package com.google.android.gms.tasks;

public class Task<T>
{
	private final T result;

	public Task(T result)
	{
		this.result = result;
	}

	public T getResult()
	{
		return result;
	}

	public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener)
	{
		listener.onSuccess(result);
		return this;
	}
}
