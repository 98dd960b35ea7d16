/*
 * Holds a rejected attribute's name with an integer reason code and carries them between
 * components as a Parcelable; toString gives a two-line debug summary.
 */
package com.renrino.phoner.numberPurchase.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AttributeRejected implements Parcelable {
    private int reason;
    private String  name;

    public AttributeRejected(String name, int reason) {
        this.reason = reason;
        this.name = name;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        String str = "Reason = " + reason;
        str += "\nName = " + name;
        return str;
    }



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int is written before the string, and the Parcel constructor reads them in the same
        // order.
        dest.writeInt(this.reason);
        dest.writeString(this.name);
    }

    protected AttributeRejected(Parcel in) {
        this.reason = in.readInt();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<AttributeRejected> CREATOR = new Parcelable.Creator<AttributeRejected>() {
        @Override
        public AttributeRejected createFromParcel(Parcel source) {
            return new AttributeRejected(source);
        }

        @Override
        public AttributeRejected[] newArray(int size) {
            return new AttributeRejected[size];
        }
    };
}
