package com.banking.model.datacontainer.BusinessDate;

import com.banking.model.datacontainer.BaseDataContainer;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The days a payment to one payee can be made on (request 1016); its handler also hands them to
 * BusinessDateUtils.
 */
@Root(name = "businessDates", strict = false)
public class BusinessDateDataContainer extends BaseDataContainer
{
	@ElementList(inline = true, entry = "businessDate", required = false)
	private List<BusinessDate> mBusinessDates = new ArrayList<BusinessDate>();

	public List<BusinessDate> getBusinessDates()
	{
		return mBusinessDates;
	}
}
