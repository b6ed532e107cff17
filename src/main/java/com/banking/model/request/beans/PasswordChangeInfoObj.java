package com.banking.model.request.beans;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The current and the new password of a password change (request 1013).
 */
@Root(name = "passwordChange")
public class PasswordChangeInfoObj extends BaseInfoObj
{
	@Element(name = "currentPassword")
	private String mCurrentPassword;

	@Element(name = "newPassword")
	private String mNewPassword;

	public PasswordChangeInfoObj(String currentPassword, String newPassword)
	{
		super(1013);
		mCurrentPassword = currentPassword;
		mNewPassword = newPassword;
	}
}
