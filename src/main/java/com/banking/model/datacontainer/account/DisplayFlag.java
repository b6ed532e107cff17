/*
 * Holds four yes/no display switches for an account, parsed from a displayFlag element and passed
 * between components as a Parcelable. Each element is optional, so a missing one leaves its field
 * at Java's default of false. Account reads these through its own is-methods, which also give
 * false when the whole element is missing.
 */
package com.banking.model.datacontainer.account;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * DisplayFlag class keeps account flags details:
 * summary, transferTo, transferFrom and isHistoryEnabled.
 */
@Root(name = "displayFlag", strict = false)
public class DisplayFlag implements Parcelable {

    @Element(name = "summary", required = false)
    private boolean mIsSummary;
    @Element(name = "transferTo", required = false)
    private boolean mIsTransferTo;
    @Element(name = "transferFrom", required = false)
    private boolean mIsTransferFrom;
    @Element(name = "isHistoryEnabled", required = false)
    private boolean mIsHistoryEnabled;

    public final boolean isSummary() {
        return mIsSummary;
    }

    public final boolean isTransferFrom() {
        return mIsTransferFrom;
    }

    public final boolean isTransferTo() {
        return mIsTransferTo;
    }

    public final boolean isHistoryEnabled() {
        return mIsHistoryEnabled;
    }

    @Override
    public String toString() {
        return "DisplayFlag{" +
                "mIsSummary=" + mIsSummary +
                ", mIsTransferTo=" + mIsTransferTo +
                ", mIsTransferFrom=" + mIsTransferFrom +
                ", mIsHistoryEnabled=" + mIsHistoryEnabled +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean travels as an int, 1 for true and 0 for false. The Parcel constructor reads
        // the four ints back in this exact order, so reordering either side swaps flags.
        dest.writeInt(mIsSummary ? 1 : 0);
        dest.writeInt(mIsTransferTo ? 1 : 0);
        dest.writeInt(mIsTransferFrom ? 1 : 0);
        dest.writeInt(mIsHistoryEnabled ? 1 : 0);
    }

    public static final Creator<DisplayFlag> CREATOR = new Creator<DisplayFlag>() {
        @Override
        public DisplayFlag createFromParcel(Parcel source) {
            return new DisplayFlag(source);
        }

        @Override
        public DisplayFlag[] newArray(int size) {
            return new DisplayFlag[size];
        }
    };

    public DisplayFlag() {
    }

    public DisplayFlag(Parcel in) {
        // Only the value 1 reads as true; any other int, such as 0, reads as false.
        mIsSummary = in.readInt() == 1;
        mIsTransferTo = in.readInt() == 1;
        mIsTransferFrom = in.readInt() == 1;
        mIsHistoryEnabled = in.readInt() == 1;
    }
}
