package com.banking.model.request.beans;

/**
 * Loads one side of a check's image (request 1004); the reply's image is stored by
 * CheckImageData.
 */
public class CheckImageInfoObj extends BaseInfoObj
{
	private String mAccountId;

	private String mCheckImageId;

	private String mSide;

	public CheckImageInfoObj()
	{
		super(1004);
	}

	public String getAccountId()
	{
		return mAccountId;
	}

	public void setAccountId(String accountId)
	{
		mAccountId = accountId;
	}

	public String getCheckImageId()
	{
		return mCheckImageId;
	}

	public void setCheckImageId(String checkImageId)
	{
		mCheckImageId = checkImageId;
	}

	public String getSide()
	{
		return mSide;
	}

	/**
	 * FRONT or BACK.
	 */
	public void setSide(String side)
	{
		mSide = side;
	}
}
