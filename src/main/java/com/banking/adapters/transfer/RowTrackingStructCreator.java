/*
 * Lets Android rebuild RowTrackingStruct objects from a Parcel through their Parcel constructor,
 * and allocate typed arrays of them when unparceling.
 */
package com.banking.adapters.transfer;

import android.os.Parcel;
import android.os.Parcelable;

final class RowTrackingStructCreator implements Parcelable.Creator<RowTrackingStruct>
{
    @Override
    public final RowTrackingStruct createFromParcel( Parcel p) {
        return new RowTrackingStruct(p);
    }

    @Override
    public final RowTrackingStruct[] newArray( int size) {
        return new RowTrackingStruct[size];
    }
}
