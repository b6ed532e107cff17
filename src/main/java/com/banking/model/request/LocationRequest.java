package com.banking.model.request;

import android.net.Uri;

import com.banking.model.datacontainer.LocationDataContainer;
import com.banking.model.handler.RequestParams;
import com.banking.model.request.beans.LocationInfoObj;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid3958.R;

/**
 * The bank's branches and ATMs (request 1019): GET locations_url with the position and the search
 * text as query parameters. It names no customer, as locations are found before login too. When
 * nothing is found the reply is empty and no LocationDataContainer is stored.
 */
public class LocationRequest extends GatewayServiceRequest
{
	public LocationRequest()
	{
		super();
		setMethodType(2);
	}

	@Override
	public String getURL()
	{
		final LocationInfoObj info = (LocationInfoObj) mBaseInfoObj;
		final Uri.Builder url = Uri.parse(mStrBaseUrl + AppUtils.getString(R.string.locations_url, AppUtils.getString(R.string.fiid)))
				.buildUpon();
		if (info.getLatitude() != null)
		{
			url.appendQueryParameter("latitude", info.getLatitude()).appendQueryParameter("longitude", info.getLongitude());
		}
		if (info.getSearchText() != null)
		{
			url.appendQueryParameter("search", info.getSearchText());
		}
		return url.build().toString();
	}

	@Override
	public RequestParams getResponseHandler(final String strUrl)
	{
		return new RequestParams(LocationDataContainer.class);
	}
}
