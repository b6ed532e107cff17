package com.banking.model.handler;

import com.banking.model.datacontainer.BaseDataContainer;
import com.banking.model.datacontainer.BusinessDate.BusinessDateDataContainer;
import com.banking.utils.BusinessDateUtils;

/**
 * The days a payment to a payee can be made on: stored in the session and handed to
 * BusinessDateUtils, which the calendars and date checks read.
 */
public class BusinessDateResponseHandler extends RequestParams
{
	public BusinessDateResponseHandler()
	{
		super(BusinessDateDataContainer.class);
	}

	@Override
	protected void onParsed(BaseDataContainer container)
	{
		BusinessDateUtils.setBusinessDates(((BusinessDateDataContainer) container).getBusinessDates());
	}
}
