package com.banking.model.handler;

import com.banking.model.datacontainer.checkimage.CheckImageData;

import org.simpleframework.xml.core.Persister;

/**
 * A check image reply: reading it into CheckImageData stores the image.
 */
public class CheckImageResponseHandler extends RequestParams
{
	public CheckImageResponseHandler()
	{
		super(null);
	}

	@Override
	public void handleResponse(String body) throws Exception
	{
		new Persister().read(CheckImageData.class, body, false);
	}
}
