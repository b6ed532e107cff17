package com.banking.model.handler;

import com.banking.model.datacontainer.BaseDataContainer;
import com.banking.model.datacontainer.ErrorDataContainer;
import com.banking.session.AppSession;

import org.simpleframework.xml.core.Persister;

/**
 * Handles the reply of a gateway call: reads the XML body into the container class of the call
 * and stores it in the session. Subclasses take what the session needs besides the container.
 */
public class RequestParams
{
	private final Class<? extends BaseDataContainer> mContainerClass;

	/**
	 * @param containerClass the class of the reply body; null when only the status matters
	 */
	public RequestParams(Class<? extends BaseDataContainer> containerClass)
	{
		mContainerClass = containerClass;
	}

	/**
	 * Parses and stores a success reply; an empty body stores nothing.
	 */
	public void handleResponse(String body) throws Exception
	{
		if (mContainerClass == null || body == null || body.trim().length() == 0)
		{
			return;
		}
		final BaseDataContainer container = new Persister().read(mContainerClass, body, false);
		onParsed(container);
		AppSession.getInstance().putDataContainer(container);
	}

	/**
	 * Called with the parsed container before it is stored.
	 */
	protected void onParsed(BaseDataContainer container)
	{
	}

	/**
	 * Reads an error reply; a body that is not an error gives a SYSTEM_ERROR without code.
	 */
	public static ErrorDataContainer parseError(String body, int httpStatusCode)
	{
		ErrorDataContainer error;
		try
		{
			error = new Persister().read(ErrorDataContainer.class, body, false);
		}
		catch (Exception e)
		{
			error = new ErrorDataContainer();
			error.setErrorType("SYSTEM_ERROR");
		}
		error.setHttpStatusCode(httpStatusCode);
		return error;
	}
}
