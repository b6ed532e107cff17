// Stand-in for the maker's mobile SDK (com.di.mobilesdk), which cannot be had.
package com.di.mobilesdk.network;

/**
 * HTTP methods, each with its Volley method number.
 */
public enum HttpMethod
{
	GET(0),
	POST(1),
	PUT(2),
	DELETE(3);

	final int volleyMethod;

	HttpMethod(int volleyMethod)
	{
		this.volleyMethod = volleyMethod;
	}
}
