package com.banking.adapters.transfer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Remembers a row of the transfer lists (its item type, identifier and title) across the
 * recreation of the screen, so the same row can be found again in the rebuilt list.
 */
public class RowTrackingStruct implements Parcelable
{
	public static final Parcelable.Creator<RowTrackingStruct> CREATOR = new RowTrackingStructCreator();

	/** The TransferItem's item type. */
	public int itemType;

	/** The TransferItem's identifier. */
	public String identifier;

	/** The TransferItem's title. */
	public String title;

	public RowTrackingStruct(int itemType, String identifier, String title)
	{
		this.itemType = itemType;
		this.identifier = identifier;
		this.title = title;
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	RowTrackingStruct(Parcel in)
	{
		this.itemType = in.readInt();
		this.identifier = in.readString();
		this.title = in.readString();
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeInt(itemType);
		out.writeString(identifier);
		out.writeString(title);
	}
}
