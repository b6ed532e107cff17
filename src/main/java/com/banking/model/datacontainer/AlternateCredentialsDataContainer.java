/*
 * Simple XML gathers every inline alternateCredential element of the reply into one list.
 */
package com.banking.model.datacontainer;

import com.banking.model.datacontainer.account.AlternateCredential;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The alternate credentials (fingerprint, eyeprint) the server holds for the customer.
 */
@Root(name = "alternateCredentials", strict = false)
public class AlternateCredentialsDataContainer extends BaseDataContainer
{
	@ElementList(inline = true, entry = "alternateCredential", required = false)
	private List<AlternateCredential> mList;

	/**
	 * The list has no initializer, so this returns null when the reply holds no
	 * alternateCredential element; callers must check.
	 */
	public List<AlternateCredential> getList()
	{
		return mList;
	}
}
