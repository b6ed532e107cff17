/*
 * Holds the two account number values the server sends inside an accountNumber element, a host
 * value and an RDC account value, and carries them between Android components as a Parcelable.
 * Simple XML fills the private fields directly and ignores unknown child elements because the root
 * is non-strict. Either value stays null when its element is absent. writeToParcel and the Parcel
 * constructor must keep the same field order, host value first.
 */
package com.banking.model.datacontainer.account;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * AccountNumber class stores the accountNumber element from mobile accounts response:
 * its hostValue and rdcAccountValue.
 */
@Root(name = "accountNumber", strict = false)
public class AccountNumber implements Parcelable {

    @Element(name = "hostValue", required = false)
    private String mHostValue;
    @Element(name = "rdcAccountValue", required = false)
    private String mRdcValue;

    /**
     * @return mHostValue Host Value Number from server
     */
    public final String getHostValue() {
        return mHostValue;
    }

    /**
     * @return mRdcValue RDC Account Number from server
     */
    public final String getRdcValue() {
        return mRdcValue;
    }

    @Override
    public String toString() {
        return "AccountNumber{" +
                "mHostValue='" + mHostValue + '\'' +
                ", mRdcValue='" + mRdcValue + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel strings may be null, so an absent value survives the round trip as null rather
        // than becoming empty.
        dest.writeString(mHostValue);
        dest.writeString(mRdcValue);
    }

    public static final Creator<AccountNumber> CREATOR = new Creator<AccountNumber>() {
        @Override
        public AccountNumber createFromParcel(Parcel source) {
            return new AccountNumber(source);
        }

        @Override
        public AccountNumber[] newArray(int size) {
            return new AccountNumber[size];
        }
    };

    public AccountNumber() {
    }

    public AccountNumber(Parcel in) {
        mHostValue = in.readString();
        mRdcValue = in.readString();
    }
}
