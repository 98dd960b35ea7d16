/*
 * Adds a type string to DocumentBase, which BundleProperties.hasRequiredAttributes uses to choose
 * the group of required attributes. Parceling writes the base fields first, then type, and the
 * Parcel constructor reads them in that order.
 */
package com.renrino.phoner.numberPurchase.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DocumentGeneric extends DocumentBase {
    public String type;

    public DocumentGeneric() {
        super();
    }
    public DocumentGeneric(String type, String title) {
        super(title);
        this.type = type;
    }

    public DocumentGeneric(String type, String title, ArrayList<Attribute> attributes) {
        super(title, attributes);
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.type);
    }

    protected DocumentGeneric(Parcel in) {
        super(in);
        this.type = in.readString();
    }

    public static final Parcelable.Creator<DocumentGeneric> CREATOR = new Parcelable.Creator<DocumentGeneric>() {
        @Override
        public DocumentGeneric createFromParcel(Parcel source) {
            return new DocumentGeneric(source);
        }

        @Override
        public DocumentGeneric[] newArray(int size) {
            return new DocumentGeneric[size];
        }
    };

    public String getType() {
        return type;
    }
}
