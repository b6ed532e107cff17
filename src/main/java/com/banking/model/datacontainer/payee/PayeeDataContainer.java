package com.banking.model.datacontainer.payee;

import com.banking.model.datacontainer.BaseDataContainer;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The customer's bill-pay payees (requests 1012, and 1014, which replies with the list after the
 * new payee was added).
 */
@Root(name = "payees", strict = false)
public class PayeeDataContainer extends BaseDataContainer
{
	@ElementList(inline = true, entry = "payee", required = false)
	private List<Payee> mPayeeList = new ArrayList<Payee>();

	public List<Payee> getPayeeList()
	{
		return mPayeeList;
	}
}
